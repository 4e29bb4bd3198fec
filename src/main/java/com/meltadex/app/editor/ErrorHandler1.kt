package com.meltadex.app.editor

/**
 * Bound method reference to `viewModel::processError` (lambda wrapper).
 */
internal class ErrorHandler1(
    private val viewModel: EditorViewModel
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // Every throwable reaching this callback is handed to processError without filtering.
        viewModel.processError(p1)
    }
}
