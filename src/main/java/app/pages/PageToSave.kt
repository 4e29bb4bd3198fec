/*
 * Holds a page's index, its bitmap and its width and height for saving.
 */
package app.pages

import android.graphics.Bitmap

data class PageToSave(val index: Int, val bitmap: Bitmap, val width: Int, val height: Int)
