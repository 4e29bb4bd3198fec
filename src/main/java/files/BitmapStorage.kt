package files

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * Keeps edited page images as PNG files in the app's cache, where the system may clear them.
 */
object BitmapStorage {

    private const val DIRECTORY = "pages"

    /**
     * Writes the bitmap to a new file under the cache directory and returns the file's uri.
     */
    fun saveTemporally(context: Context, bitmap: Bitmap): Uri {
        val directory = File(context.cacheDir, DIRECTORY).apply { mkdirs() }
        val file = File.createTempFile("page", ".png", directory)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }
}
