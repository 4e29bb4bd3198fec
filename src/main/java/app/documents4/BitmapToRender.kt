/*
 * Pairs a possibly missing bitmap with a file path.
 */
package app.documents4

import android.graphics.Bitmap

data class BitmapToRender(val bitmap: Bitmap?, val filePath: String)
