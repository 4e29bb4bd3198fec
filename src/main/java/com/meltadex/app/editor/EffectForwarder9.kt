package com.meltadex.app.editor

import actions.EditorActionResponse

/**
 * Bound method reference to `viewModel::handleEditorResponse` (lambda wrapper).
 */
internal class EffectForwarder9(
    private val viewModel: EditorViewModel
) : (EditorActionResponse) -> Unit {
    override fun invoke(p1: EditorActionResponse) {
        // Holds the view model strongly, so it stays reachable while this callback is referenced.
        viewModel.handleEditorResponse(p1)
    }
}
