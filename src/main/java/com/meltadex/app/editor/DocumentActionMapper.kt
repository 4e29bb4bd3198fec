package com.meltadex.app.editor

import f90.d0

import editordata.ActionHandlingResult

import app.document4.EditorActionData

import app.picker.ActionDescriptor

import app.folders3.DocumentId

import kotlin.collections.s

/**
 * Builds an [EditorActionData] for the given documents from the captured
 * descriptor, name and the value of an element of the captured documents,
 * and passes it to the view model's document repository.
 */
internal class DocumentActionMapper(
    private val descriptor: ActionDescriptor,
    private val newName: String,
    private val documents: List<DocumentId>,
    private val viewModel: EditorViewModel
) : (List<DocumentId>) -> d0<out ActionHandlingResult> {
    override fun invoke(p1: List<DocumentId>): d0<out ActionHandlingResult> {
        // The value comes from the captured documents, not from p1, so the two lists may differ.
        val top = s.g0(documents)
        val actionData = EditorActionData(descriptor, p1, newName, top.getValue(), null)
        // The repository result is returned without subscribing; the caller drives execution and
        // errors.
        return viewModel.getDocumentRepository().performAction(actionData)
    }
}
