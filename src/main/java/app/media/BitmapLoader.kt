package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.File

/**
 * Loads bitmaps from URIs, file paths, or [File] objects,
 * with EXIF-based rotation and optional sampled decoding.
 */
object BitmapLoader {

    /**
     * Finds the largest power-of-two sample size that keeps both halved dimensions at or above the
     * request. Example: 4000x3000 with a 1000x1000 request gives halves 2000x1500, so the result
     * is 2, decoding at 2000x1500.
     */
    private fun calculateInSampleSize(opts: BitmapFactory.Options, reqW: Int, reqH: Int): Int {
        val height = opts.outHeight
        val width = opts.outWidth
        var sampleSize = 1

        // Images that already fit are decoded at full size, with a sample size of 1.
        if (height > reqH || width > reqW) {
            val halfH = height / 2
            val halfW = width / 2
            while (halfH / sampleSize >= reqH && halfW / sampleSize >= reqW) {
                sampleSize *= 2
            }
        }
        return sampleSize
    }

    private fun rotateByExif(exif: ExifInterface, bitmap: Bitmap): Bitmap {
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
        val matrix = Matrix().apply {
            // Mirrored and transposed EXIF orientations fall through unrotated.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> postRotate(270f)
            }
        }
        // A new bitmap is created even when the matrix is identity; the filter flag smooths
        // rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Loads a bitmap from a content/file URI, applying EXIF rotation.
     */
    fun loadBitmap(uri: Uri, context: Context): Bitmap {
        // Fails with IllegalArgumentException when the resolver returns no stream for the URI.
        val original = requireNotNull(context.contentResolver.openInputStream(uri)).use { inputStream ->
            BitmapFactory.decodeStream(inputStream)
        }
        // Decoding consumes the first stream, so EXIF is read from a fresh one
        val exif = requireNotNull(context.contentResolver.openInputStream(uri)).use { exifStream ->
            ExifInterface(exifStream)
        }
        return rotateByExif(exif, original)
    }

    /**
     * Rotates a bitmap according to the EXIF data of the file at the given path.
     */
    fun rotateFromPath(
        path: String,
        bitmap: Bitmap = BitmapFactory.decodeFile(path),
    ): Bitmap {
        val exif = ExifInterface(path)
        return rotateByExif(exif, bitmap)
    }

    /**
     * Decodes a [File] into a bitmap sampled down toward the requested dimensions,
     * applying EXIF rotation.
     */
    fun decodeSampled(file: File, reqWidth: Int, reqHeight: Int): Bitmap {
        val options = BitmapFactory.Options().apply {
            // The first pass reads only the dimensions into outWidth and outHeight, without
            // allocating pixels.
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(file.absolutePath, options)
        // The sample size must be set before the second pass, because it reduces the memory used
        // by that decode.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        // Without resetting this flag, the second decode would also return no bitmap.
        options.inJustDecodeBounds = false

        val bitmap = BitmapFactory.decodeFile(
            file.absolutePath,
            options
        )
        // EXIF is read from the file itself, because the sampled bitmap keeps no metadata.
        return rotateFromPath(
            path = file.absolutePath,
            bitmap = bitmap,
        )
    }
}
