/*
 * Wraps the captured EditorStateDelegate's editTool as a function value, passing each editing spec
 * straight to it.
 */
package com.meltadex.app.editor

import editor.feature.EditorStateDelegate

import app.document.signature.ContentSpec as ToolEditingData

import io.reactivex.Single

import document.actions.ElementResult as EditorActionResponse

/**
 * Bound method reference to `EditorStateDelegate::editTool`.
 */
internal class EditToolRef(
    private val delegate: EditorStateDelegate
) : (ToolEditingData<*>) -> Single<EditorActionResponse> {
    override fun invoke(p1: ToolEditingData<*>): Single<EditorActionResponse> {
        // Returns the delegate's Single as is, without subscribing to it.
        return delegate.editTool(p1)
    }
}
