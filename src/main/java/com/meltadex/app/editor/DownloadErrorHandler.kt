package com.meltadex.app.editor

/**
 * Bound method reference to `viewModel::handleDownloadDocumentException`
 * (lambda wrapper).
 */
internal class DownloadErrorHandler(
    private val viewModel: EditorViewModel
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // Every download failure goes to this handler unchanged; no error type is filtered here.
        viewModel.handleDownloadDocumentException(p1)
    }
}
