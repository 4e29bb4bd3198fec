package com.meltadex.app.editor

import com.meltadex.app.editor.done_actions.EditorDoneActionClickResult

/**
 * Routes a done-action click result to the fragment's onDoneActionClickResponseHandle.
 */
class DoneActionResultHandler(
    private val fragment: EditorFragment
) : (EditorDoneActionClickResult) -> Unit {
    override fun invoke(outcome: EditorDoneActionClickResult) {
        // Every outcome goes to one fragment handler, which does the branching.
        fragment.onDoneActionClickResponseHandle(outcome)
    }
}
