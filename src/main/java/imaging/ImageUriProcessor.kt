package imaging

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import app.util2.BitmapUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Turns a picked image into a page image: decoded, scaled to the screen, turned upright by its
 * EXIF orientation, grayscaled when corrections are asked for, and stored as a PNG in the cache.
 * Runs on the calling thread.
 */
object ImageUriProcessor {

    fun process(context: Context, uri: Uri, applyCorrections: Boolean): Uri {
        val decoded = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("Couldn't decode image: $uri")
        val metrics = Resources.getSystem().displayMetrics
        val scaled = BitmapUtils.scale(decoded, metrics.widthPixels, metrics.heightPixels)
        val upright = BitmapUtils.rotate(scaled, orientationRotation(context, uri))
        val page = if (applyCorrections) toGrayscale(upright) else upright

        val dir = File(context.cacheDir, "pages").apply { mkdirs() }
        val file = File.createTempFile("page_", ".png", dir)
        FileOutputStream(file).use { page.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun orientationRotation(context: Context, uri: Uri): Float {
        val orientation = context.contentResolver.openInputStream(uri).use {
            it?.let { stream ->
                ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            } ?: ExifInterface.ORIENTATION_UNDEFINED
        }
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
    }

    private fun toGrayscale(source: Bitmap): Bitmap {
        val gray = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.RGB_565)
        val paint = Paint().apply {
            colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        }
        Canvas(gray).drawBitmap(source, 0f, 0f, paint)
        return gray
    }
}
