/*
 * No-argument callback that redraws the fragment's editor view. The fragment's view binding must
 * exist when it is invoked.
 */
package com.meltadex.app.editor

internal class NavigationBarRefresher(
    private val fragment: EditorFragment,
) : () -> Unit {

    override fun invoke() {
        refreshBar()
    }

    fun refreshBar() {
        fragment.viewBinding.editorView.redraw()
    }
}
