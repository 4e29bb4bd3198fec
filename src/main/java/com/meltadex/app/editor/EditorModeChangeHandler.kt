/*
 * Lets the fragment's onEditorModeChanged be passed around as a plain (EditorMode) -> Unit
 * callback, forwarding each mode unchanged.
 */
package com.meltadex.app.editor

import com.meltadex.app.editor.mode_handling.EditorMode

/**
 * Forwards an editor-mode change to EditorFragment.onEditorModeChanged(mode).
 */
class EditorModeChangeHandler(
    private val fragment: EditorFragment
) : (EditorMode) -> Unit {
    override fun invoke(mode: EditorMode) {
        fragment.onEditorModeChanged(mode)
    }
}
