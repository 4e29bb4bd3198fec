package app.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.media.BitmapLoader
import java.io.File
import java.io.FileOutputStream

/**
 * Shrinks a picked image so its longer side is at most [MAX_SIDE] pixels, with EXIF rotation
 * applied, and writes it as a JPEG into the cache; the uri of that copy is returned.
 */
object ImageResizer {

    private const val MAX_SIDE = 1024
    private const val JPEG_QUALITY = 90

    fun resize(context: Context, uri: Uri): Uri {
        val original = BitmapLoader.loadBitmap(uri, context)
        val scale = MAX_SIDE.toFloat() / maxOf(original.width, original.height)
        val resized = if (scale < 1f) {
            Bitmap.createScaledBitmap(
                original,
                (original.width * scale).toInt().coerceAtLeast(1),
                (original.height * scale).toInt().coerceAtLeast(1),
                true
            )
        } else {
            original
        }
        val file = File(context.cacheDir, "resized_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { out -> resized.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out) }
        return Uri.fromFile(file)
    }
}
