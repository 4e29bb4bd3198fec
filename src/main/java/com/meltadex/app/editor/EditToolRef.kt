package com.meltadex.app.editor

import editor.feature.EditorStateDelegate

import tools.ToolEditingData

import io.reactivex.Single

import actions.EditorActionResponse

/**
 * Bound method reference to `EditorStateDelegate::editTool`.
 */
internal class EditToolRef(
    private val delegate: EditorStateDelegate
) : (ToolEditingData<*>) -> Single<EditorActionResponse> {
    override fun invoke(p1: ToolEditingData<*>): Single<EditorActionResponse> {
        // The Single is returned as is; subscribing and error handling are left to the caller.
        return delegate.editTool(p1)
    }
}
