package extensions

import com.meltadex.views.SnActionFooter

/**
 * Sets the footer apart from the list above it: the divider shows only while the list has
 * content to scroll under the footer.
 */
fun SnActionFooter.applyBottomOffset(hasContent: Boolean) {
    dividerVisible = hasContent
}
