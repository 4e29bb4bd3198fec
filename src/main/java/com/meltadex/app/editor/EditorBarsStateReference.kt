/*
 * Passes every EditorBarsState it receives, unchanged, to the fragment's handler for editor bar
 * updates.
 */
package com.meltadex.app.editor

import com.meltadex.app.editor.roles.EditorBarsState

internal class EditorBarsStateReference(
    private val fragment: EditorFragment,
) : (EditorBarsState) -> Unit {

    override fun invoke(p1: EditorBarsState) {
        onEditorStateUpdate(p1)
    }

    fun onEditorStateUpdate(state: EditorBarsState) = fragment.handleEditorBarsUpdate(state)
}
