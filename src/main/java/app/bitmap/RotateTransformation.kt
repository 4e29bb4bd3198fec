/*
 * Rotates a page bitmap by its page angle inside Glide's transformation pipeline. The angle
 * becomes an EXIF orientation constant that TransformationUtils rotates by, and the same angle is
 * written into the disk cache key, so each rotation of a page is cached separately.
 */
package app.bitmap

import android.graphics.Bitmap
import android.media.ExifInterface
import app.data.PageAttributes
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class RotateTransformation(private val source: PageAttributes) : BitmapTransformation() {

    private fun getExifOrientation(): Int {
        // Only the listed multiples of 90 match, and 90 and -270 both give a quarter turn. Any
        // other angle, such as 0, 360 or 45, falls to normal and leaves the bitmap unrotated.
        return when (source.angle) {
            90f, -270f -> ExifInterface.ORIENTATION_ROTATE_90
            180f, -180f -> ExifInterface.ORIENTATION_ROTATE_180
            270f, -90f -> ExifInterface.ORIENTATION_ROTATE_270
            else -> ExifInterface.ORIENTATION_NORMAL
        }
    }

    override fun updateDiskCacheKey(digest: MessageDigest) {
        digest.update("rotation:${source.angle}".toByteArray(Charsets.UTF_8))
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        return TransformationUtils.rotateImageExif(pool, toTransform, getExifOrientation())
    }
}
