/*
 * Passes a preview index straight to the fragment's goToPage call.
 */
package com.meltadex.app.editor

internal class PreviewClickReference(
    private val fragment: EditorFragment,
) : (Int) -> Unit {

    override fun invoke(p1: Int) {
        onPreviewIndex(p1)
    }

    fun onPreviewIndex(index: Int): Unit = fragment.goToPage(index)
}
