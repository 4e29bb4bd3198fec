/*
 * Fixes the format compressBitmap uses for recompressed images: JPEG.
 */
package app.cache

import android.graphics.Bitmap

object ImageFormats {
    val compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
}
