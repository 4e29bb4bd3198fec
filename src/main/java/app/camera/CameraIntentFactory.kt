package app.camera

import android.content.Context
import android.net.Uri
import app.documents6.FileUtils
import java.io.File

/**
 * Where the camera app writes a photo taken for the app: a new file in the cache directory,
 * shared through the app's file provider.
 */
object CameraIntentFactory {
    fun createOutputUri(context: Context): Uri {
        val file = File(context.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
        return FileUtils.getFileUri(context, file)
    }
}
