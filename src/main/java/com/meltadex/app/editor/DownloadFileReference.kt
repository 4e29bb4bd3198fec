/*
 * Routes each DownloadFile result unchanged to the fragment's downloadFile handler. The callback
 * adds no logic of its own.
 */
package com.meltadex.app.editor

import data.ActionHandlingResult

internal class DownloadFileReference(
    private val fragment: EditorFragment,
) : (ActionHandlingResult.DownloadFile) -> Unit {

    override fun invoke(p1: ActionHandlingResult.DownloadFile) {
        onDownloadAction(p1)
    }

    fun onDownloadAction(subtype: ActionHandlingResult.DownloadFile) = fragment.downloadFile(subtype)
}
