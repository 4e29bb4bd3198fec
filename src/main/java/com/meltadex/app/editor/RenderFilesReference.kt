/*
 * Hands each RendererData value to the fragment's renderFiles method, which renders the files from
 * it.
 */
package com.meltadex.app.editor

internal class RenderFilesReference(
    private val fragment: EditorFragment,
) : (RendererData) -> Unit {

    override fun invoke(p1: RendererData) {
        onItemsState(p1)
    }

    fun onItemsState(state: RendererData) = fragment.renderFiles(state)
}
