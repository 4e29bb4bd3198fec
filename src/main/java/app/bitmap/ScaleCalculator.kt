/*
 * Computes the output size for rendering a PDF page or a bitmap so it fits inside a maximum box,
 * then scales it by a caller's factor. The box starts at the screen size and lives in a singleton,
 * so the setters change it for every later call and must run before the sizes they should affect.
 */
package app.bitmap

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import app.data.PageMetrics
import kotlin.math.min
import kotlin.math.roundToInt

object ScaleCalculator {
    private val screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels
    private val screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels
    private var maxWidth: Int = screenWidth
    private var maxHeight: Int = screenHeight

    fun setMaxWidth(width: Int) {
        // A zero or negative value is ignored and the previous bound is kept.
        if (width > 0) {
            maxWidth = width
        }
    }

    fun setMaxHeight(height: Int) {
        if (height > 0) {
            maxHeight = height
        }
    }

    fun computeScaledSize(target: Any, computeFactor: Float): PageMetrics {
        val pageSize = when (target) {
            is PdfRenderer.Page -> PageMetrics(target.width, target.height)
            is Bitmap -> PageMetrics(target.width, target.height)
            else -> PageMetrics(0, 0)
        }

        val outWidth: Int
        val outHeight: Int
        // Fit the page into the max bounds, then apply the extra factor
        val scaleFactor =
            min(maxWidth / pageSize.width.toFloat(), maxHeight / pageSize.height.toFloat()) * computeFactor
        // Example: with bounds 1080x1920, a 612x792 page and factor 1, the ratios are 1.765 and
        // 2.424, so the smaller one, 1.765, gives 1080x1398.
        outWidth = (pageSize.width * scaleFactor).roundToInt()
        outHeight = (pageSize.height * scaleFactor).roundToInt()

        return PageMetrics(outWidth, outHeight)
    }
}
