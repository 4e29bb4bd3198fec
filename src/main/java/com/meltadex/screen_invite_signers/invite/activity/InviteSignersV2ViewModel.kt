/*
 * Drives the invite-signers screen for one document by loading its file and then its data to
 * request a help route, building a form state from fetched document data, and submitting an
 * invite. In loadDocumentFile the lambdas hand the file to loadDocumentData and the resulting
 * DocumentInfo to createDocumentRequest, with the outcome handed to messages. loadFormData turns
 * fetched DocumentInfo into a FormState for formLiveData. submitSigners runs handleInviteResult
 * for the submitted state and then signals completionLiveData. The constructor's documentId is
 * used by the file fetch, the data fetches, the route request and the form action.
 */
package com.meltadex.screen_invite_signers.invite.activity

import androidx.lifecycle.MutableLiveData

import bn.n_2

import com.meltadex.app_core.mvvm.BaseViewModel

import document.ButtonsState
import document.DocumentDataProvider
import document.DocumentRouteProvider
import document.ProgressEvent

import documentfile.DocumentFileRepository

import formatting.DateFormatter

import invite.InviteManager

import inviteform.FormState
import inviteform.InviteAction

import invitestate.DocumentInfo
import invitestate.InviteState
import invitestate.InviteStateUtils

import navigation.HelpRoute

import java.io.File

class InviteSignersV2ViewModel(
    private val documentId: String,
    private val documentDataProvider: DocumentDataProvider,
    private val documentRouteProvider: DocumentRouteProvider,
    private val manager: InviteManager,
    private val documentFileRepository: DocumentFileRepository,
) : BaseViewModel() {

    /**
     * Receives values only through loadFormData.
     */
    val formLiveData = MutableLiveData<FormState>()
    /**
     * Carries Unit as a payload-free signal, given only from the callback in submitSigners.
     */
    val completionLiveData = MutableLiveData<Unit>()

    fun loadDocumentFile() {
        val observable = documentFileRepository.getDocumentFile(documentId).J { documentFile ->
            loadDocumentData(documentFile)
        }.J { documentInfo ->
            createDocumentRequest(documentInfo)
        }
        bySubscribeMaybe(observable, { messages.m(it) })
    }

    fun loadFormData() {
        val obs = documentDataProvider.fetchDocument(documentId)
            .b0 { buildFormState(it) }
        bySubscribeMaybe(obs, { formLiveData.m(it) })
    }

    fun submitSigners(state: InviteState) {
        val observable = manager.submit(state)
            .D { handleInviteResult(state, it) }
        bySubscribeSingleLoading(observable, {
            completionLiveData.m(Unit)
        })
    }

    // The downloaded file itself is not needed; only its arrival triggers the document data request.
    private fun loadDocumentData(documentFile: File): n_2<DocumentInfo> =
        documentDataProvider.fetchDocument(documentId)

    private fun createDocumentRequest(documentInfo: DocumentInfo): n_2<HelpRoute> {
        // A null path throws DocumentPathNotFoundException, so requestRoute is never called
        // without a path.
        val path = documentInfo.path ?: throw DocumentPathNotFoundException
        // userKey gets the constructor's documentId while documentId gets documentInfo.id, so the
        // two arguments can differ.
        return documentRouteProvider.requestRoute(
            userKey = documentId,
            documentId = documentInfo.id,
            documentPath = path,
            documentName = documentInfo.title,
        )
    }

    private fun buildFormState(documentInfo: DocumentInfo): FormState {
        val date = DateFormatter.format(documentInfo.createdAt)

        // Both actions carry the constructor's documentId, not documentInfo.id, which is what
        // FormState.documentId receives.
        val documentAction: InviteAction = if (documentInfo.isFreeForm) {
            InviteAction.Sign(documentId)
        } else {
            InviteAction.Other(documentId)
        }

        return FormState(
            documentId = documentInfo.id,
            title = documentInfo.title,
            subject = documentInfo.subject,
            date = date,
            action = documentAction,
        )
    }

    /**
     * The submission result is ignored; only the submitted state decides what is dispatched.
     */
    private fun handleInviteResult(state: InviteState, result: Unit) {
        handleInviteState(state)
    }

    // Publishes the UI state that follows a successful submission of the given invite.
    private fun handleInviteState(state: InviteState) {
        // The progress event is visible unless InviteStateUtils reports the state as empty.
        if (state is InviteState.FreeForm) {
            dispatchEvent(
                ProgressEvent(visible = !InviteStateUtils.isEmptyState(state))
            )
        } else if (state is InviteState.Steps) {
            val signers = state.signers
            // True if any signer is not completed, for example two signers with one completed
            // gives true; an empty signer list disables both buttons.
            val validate = signers.any { !it.isCompleted }
            // Enabled as soon as any signer has a role other than 0.
            val saveAsTemplate = signers.any { it.role != 0 }
            dispatchEvent(
                ButtonsState(
                    validateEnabled = validate,
                    saveAsTemplateEnabled = saveAsTemplate
                )
            )
        }
    }
}
