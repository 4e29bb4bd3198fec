/*
 * Adapts the sign-mode editor for a document group. While other documents are still pending
 * signing, the done menu offers save-and-continue instead of save, and saving starts signing of
 * those documents. saveAndClose dispatches SaveStartedEvent, then saves and exits through the
 * interactor, then requests signing, then updates the actions and dispatches SaveFinishedEvent.
 */
package com.dratavo.signnownew.screen_document_group.editor

import bn.k_2
import bn.n_2
import com.dratavo.signnownew.actions.SheetAction
import com.dratavo.signnownew.selvavan.SaveMode
import com.dratavo.signnownew.selvavan._v2.data.DocumentGroupDefaultSignModeSessionProperties
import com.dratavo.signnownew.selvavan._v2.mode_sign.EditorSignViewModel
import com.dratavo.signnownew.view.bottom_persistent_view.FieldToolViewShadowProvider
import editing.EditorInteractor
import editortools.FieldDuplicator
import editortools.SigningService
import events.SaveFinishedEvent
import events.SaveStartedEvent
import instruments.EditorInstrumentHelper
import menu.ActionItem
import menu.SheetActionItem
import routing.HelpRoute
import routing.RouteDestination
import saving.SaveResult
import work.EditorWorkRequest

class EditorDocumentGroupDefaultSignViewModel(
    parameters: DocumentGroupDefaultSignModeSessionProperties,
    fieldDuplicator: FieldDuplicator,
    private val interactor: EditorInteractor,
    editorInstrumentHelper: EditorInstrumentHelper,
    fieldToolViewShadowProvider: FieldToolViewShadowProvider
) : EditorSignViewModel<DocumentGroupDefaultSignModeSessionProperties>(
    parameters,
    fieldDuplicator,
    interactor,
    editorInstrumentHelper,
    fieldToolViewShadowProvider
) {
    /**
     * Resolved through Koin on first use without synchronization, so its first read should come
     * from a single thread.
     */
    private val signingServiceLazy: SigningService by lazy(
        LazyThreadSafetyMode.NONE
    ) { getKoin().h().j().g<SigningService>(SigningService::class, null, null) }

    /**
     * Computed once from the parent's items. With pending ids, the last SAVE item is replaced, so
     * [SAVE, X, SAVE] becomes [SAVE, X, SAVE_AND_CONTINUE]; without a SAVE item the list is
     * unchanged.
     */
    private val actionsLazy: MutableList<ActionItem> by lazy {
        val actionsList = super.doneActionItems
        if (parameters.pendingSigningDocIds.isEmpty()) {
            actionsList
        } else {
            // Replace the last plain save action while other documents still wait for signing
            val index = actionsList.indexOfLast { it.action === SheetAction.SAVE }
            if (index >= 0) {
                actionsList[index] = SheetActionItem(SheetAction.SAVE_AND_CONTINUE, false)
            }
            actionsList
        }
    }

    override val doneActionItems: MutableList<ActionItem> get() = actionsLazy

    override fun saveAndClose() {
        dispatchEvent(SaveStartedEvent())

        val editorSaveAndExitWorker = EditorWorkRequest.SaveAndExit(
            sessionProperties.documentId,
            SaveMode.DownloadWithoutResult
        )

        // The lambdas given to J and D pass the SaveResult to createSigningRequest and the
        // HelpRoute to onSigningComplete; messages go to getMessages()::postValue.
        bySubscribeSingleLoading(
            interactor.saveAndExit(
                editorSaveAndExitWorker,
                sessionProperties.userId,
                sessionProperties.userEmail
            )
                .J { createSigningRequest(it) }
                .D { onSigningComplete(it) },
            getMessages()::postValue
        )
    }

    private fun createSigningRequest(result: SaveResult): n_2<HelpRoute> {
        // With pending ids [B, C], signing starts at B with the whole list and true; with none, a
        // plain RouteDestination is wrapped by k_2.a0.
        return if (sessionProperties.pendingSigningDocIds.isNotEmpty()) {
            val id = sessionProperties.pendingSigningDocIds.first()
            getSigningService().signDocuments(
                id,
                sessionProperties.pendingSigningDocIds,
                true
            )
        } else {
            k_2.a0(RouteDestination())
        }
    }

    private fun onSigningComplete(route: HelpRoute) {
        // The route is not used; actions are refreshed before SaveFinishedEvent is dispatched.
        updateActionsVisibility()
        dispatchEvent(SaveFinishedEvent())
    }

    private fun getSigningService(): SigningService = signingServiceLazy
}
