/*
 * Computes equal column widths from the system display width minus a margin.
 */
package app.viewer2

import android.content.res.Resources

public class LayoutMetrics {

    private val screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Integer division drops the remainder, so width 1080, margin 40 and count 3 give 346.
     */
    public fun columnWidth(margin: Int, count: Int): Int = ((screenWidth - margin) / count)
}
