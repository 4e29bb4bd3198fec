package com.meltadex.app.editor

import editordata.ActionHandlingResult

/**
 * Bound method reference to `viewModel::handleActionResult` (lambda wrapper).
 */
internal class ActionResultForwarder(
    private val viewModel: EditorViewModel
) : (ActionHandlingResult) -> Unit {
    override fun invoke(p1: ActionHandlingResult) {
        // Every result is passed on unchanged to handleActionResult.
        viewModel.handleActionResult(p1)
    }
}
