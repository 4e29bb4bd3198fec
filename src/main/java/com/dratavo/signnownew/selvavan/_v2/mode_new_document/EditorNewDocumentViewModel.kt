/*
 * Drives the editor for a new document by turning bottom-sheet choices into validation, naming,
 * saving and navigation. onDoneClicked runs the pre-action calculated-field check first. It then
 * closes the document, signals a cloud export, or opens a naming dialog. A confirmed name goes to
 * onDocumentNameConfirmed, which passes it to saveWithFeatureCheck. That method applies pending
 * changes, checks feature access, saves, and reports the result through handleSaveResult. The
 * chosen action then maps the save result to a Route posted on routeData, while page, signature
 * and URI work report through the three LiveData fields.
 */
package com.dratavo.signnownew.selvavan._v2.mode_new_document

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import bn.k_2

import com.alratia.app_features_and_subscriptions.Features
import com.dratavo.signnownew.actions.SheetAction
import com.dratavo.signnownew.selvavan._v2.base.EditorWithInstrumentCreationViewModel
import com.dratavo.signnownew.selvavan._v2.data.NewModeSessionProperties
import com.dratavo.signnownew.view.bottom_persistent_view.FieldToolViewShadowProvider
import com.meltadex.android.R

import d9.UserSettingsPreferences

import gb.DocumentInteractor

import gi.ExportMethod
import gi.FeatureExportToCloud

import hg.InviteSignersEvent
import hg.LoadingState
import hg.MessageData
import hg.CreateTemplateEvent
import hg.SaveDocumentEvent

import ik.EmailCopyRoute

import km.asObservable
import km.collectToList

import lb.EditorItem

import na.ActionsSource

import oa.DocumentDialog

import pe.appContext

import pg.Route
import pg.RouteDestination

import pm.ActionItem
import pm.DestructiveActionItem
import pm.DividerActionItem
import pm.PageActionItem
import pm.SheetActionType
import pm.SwitchActionItem

import qb.SaveResult

import qe.DocumentExportManager

import r7.DocumentSavedEvent
import r7.InviteSentEvent
import r7.ShowSaveEvent

import ta.EditorInstrumentHelper

import ab.CalculatedFieldsValidationManager

import wh.SignatureItem

import za.FieldDuplicator

import fh.logError
import fh.logTag
import l7.BreadcrumbLogger
import lm.DocumentUriResolver
import ki.PrintRoute
import ki.ShareRoute
import gg.FeatureGate

class EditorNewDocumentViewModel(
        sessionProperties: NewModeSessionProperties,
        fieldDuplicator: FieldDuplicator,
        private val interactor: DocumentInteractor,
        editorInstrumentHelper: EditorInstrumentHelper,
        private val calculatedFieldsValidationManager: CalculatedFieldsValidationManager,
        private val userSettingsPreferences: UserSettingsPreferences,
        private val featureExportToCloud: FeatureExportToCloud,
        private val documentExportManager: DocumentExportManager,
        fieldToolViewShadowProvider: FieldToolViewShadowProvider
) : EditorWithInstrumentCreationViewModel<NewModeSessionProperties>(sessionProperties, fieldDuplicator,
        editorInstrumentHelper, interactor, fieldToolViewShadowProvider) {

    /**
     * Receives Unit from onDoneClicked when EXPORT_TO_CLOUDS is chosen after validation passes.
     * This class only publishes the signal and never starts the export itself.
     */
    val cloudExportRequests = MutableLiveData<Unit>()
    /**
     * Holds the URI produced by prepareDocumentUri.
     */
    val exportedUri = MutableLiveData<Uri>()
    /**
     * Receives Unit after each emission of a page update or a signature addition. Page updates
     * come from applyPageChanges and signature additions from addSignatures.
     */
    val documentUpdates = MutableLiveData<Unit>()

    /**
     * Passes the integer list unchanged to interactor.updatePages. Each emission of that call
     * publishes Unit on documentUpdates.
     */
    fun applyPageChanges(listItem: List<Int>) {
        interactor.updatePages(
                listItem
        ).subscribeWithUi(
                onNext = {
                    documentUpdates.m(Unit)
                }
        )
    }

    /**
     * Resolves the given URI through DocumentUriResolver.prepareUri, using the application context
     * and the fill flag. Each result is published on exportedUri.
     */
    fun prepareDocumentUri(uri: Uri, isFillOperation: Boolean) {
        k_2.a0(uri)
                .b0 { DocumentUriResolver.prepareUri(appContext(), it, isFillOperation) }
                .subscribeWithUi(
                        onNext = {
                            exportedUri.m(it)
                        }
                )
    }

    fun addSignatures(items: List<SignatureItem>) {
        interactor.addSignatureItems(
                items
        ).subscribeWithUi(
                onNext = {
                    documentUpdates.m(Unit)
                }
        )
    }

    /**
     * Any result code other than RESULT_OK emits only an empty route, with no loading state and no
     * message. On RESULT_OK the loading state is set first. Both the success and the failure
     * callbacks clear it, show their own message and emit an empty route. Only the failure path
     * also logs the error.
     */
    fun onExportResult(activity: Activity, data: Intent, resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            loadingData().o(LoadingState(true, R.string.please_wait))

            documentExportManager.handleExportResult(activity, data, {
                loadingData().o(LoadingState(false))
                messageData().o(MessageData(R.string.document_was_successfully_exported))
                routeData().m(RouteDestination())
            }, {
                loadingData().o(LoadingState(false))
                messageData().o(MessageData(R.string.error_downloading_document))
                routeData().m(RouteDestination())

                logError(logTag(this), "gdrive export error", it)
            })
        } else {
            routeData().m(RouteDestination())
        }
    }

    /**
     * The feature check for the chosen export method runs first. After it come, in order, applying
     * pending changes and saving the document with the given type. handleSaveResult then runs, and
     * the export uses the saved document's URI. For GOOGLE_DRIVE no route is emitted here; every
     * other method ends with an empty route.
     */
    fun exportToCloud(type: String, template: ExportMethod, activity: Activity) {
        FeatureGate.check(exportFeature(template))
                .J { interactor.applyChanges(sessionProperties().documentId) }
                .J {
                    interactor.saveDocument(sessionProperties().documentId, type, sessionProperties().documentPath,
                            sessionProperties().folderId, sessionProperties().userId, sessionProperties().userEmail)
                }
                .D { e: SaveResult -> handleSaveResult(e) }
                .J {
                    featureExportToCloud.export(it.documentUri(), activity, template)
                }
                .subscribeWithUi(
                        onNext = {
                            if (template != ExportMethod.GOOGLE_DRIVE)
                                routeData().m(RouteDestination())
                        },
                        messageRes = R.string.preparing_your_documents)
    }

    /**
     * Rotate and crop receive the negation of hasItemsOnPage for the last selected item id. That
     * id is used as a page number, so these two entries get true only when that page holds no
     * fields or images. An id of -1 checks the whole document instead.
     */
    override fun createSettingsActions(actionSource: ActionsSource, lastSelectedItemId: Int): List<ActionItem> {
        return listOf(
                SwitchActionItem(SheetAction.BLACK_N_WHITE_IMAGES, isChecked = actionSource.blackAndWhiteImages()),
                SwitchActionItem(SheetAction.LONG_FORM_DATE, isChecked = actionSource.longFormDate()),
                SwitchActionItem(SheetAction.USE_SAVED_SIGNATURES, isChecked = actionSource.useSavedSignatures()),
                DividerActionItem(SheetAction.DIVIDER),
                PageActionItem(SheetAction.ADD_NEW_PAGE),
                PageActionItem(SheetAction.ROTATE_PAGE, !hasItemsOnPage(lastSelectedItemId)),
                PageActionItem(SheetAction.REARRANGE_PAGE),
                PageActionItem(SheetAction.CROP_PAGE, !hasItemsOnPage(lastSelectedItemId)),
                DestructiveActionItem(SheetAction.DELETE_PAGE)
        )
    }

    /**
     * Checks whether the given page holds fields or images; -1 checks the whole document.
     */
    fun hasItemsOnPage(pageNumber: Int = -1): Boolean {
        // Example: with one field on page 2 and no images, page 2 gives true, page 0 gives false,
        // and -1 gives true.
        val hasItems = when (pageNumber) {
            -1 -> {
                interactor.fields().isNotEmpty() ||
                        interactor.images().isNotEmpty()
            }
            else -> {
                interactor.fields().any {
                    it.pageNumber() == pageNumber
                } || interactor.images().any {
                    it.pageNumber() == pageNumber
                }
            }
        }

        return hasItems
    }

    private fun superOnEditorItemChanged(bottomBarItem: EditorItem, isHistoryOperation: Boolean) {
        super.onEditorItemChanged(bottomBarItem, isHistoryOperation)
    }

    /**
     * Runs the base handling first, then validates all calculated fields. For each validation
     * result whose field is not the changed item, the field's error state is set to the inverse of
     * its validity. That field is then written back through interactor.updateField with the same
     * history flag. The changed item itself is skipped, so its own error state is not touched
     * here. Errors in the chain are not surfaced.
     */
    override fun onEditorItemChanged(bottomBarItem: EditorItem, isHistoryOperation: Boolean) {
        k_2.T {
            superOnEditorItemChanged(bottomBarItem, isHistoryOperation)
        }
                .J {
                    calculatedFieldsValidationManager.validateCalculatedFields()
                }.J {
                    it.asObservable()
                            .I { it.field().let { it != bottomBarItem } }
                            .c0(dn.a_2.a())
                            .b0 {
                                it.field().updateErrorState(!it.validation().isValid())
                                it.field()
                            }
                            .t0(vn.a_2.c())
                            .b0 {
                                interactor.updateField(it, isHistoryOperation)
                                Unit
                            }
                            .collectToList()
                }.subscribeQuietly()
    }

    fun onDoneClicked(action: SheetActionType, isTabletRules: Boolean) {
        BreadcrumbLogger.log("EditorNewDocumentViewModel done clicked, action:", action.toString())
        // All three branches run only after validateBeforeAction succeeds. In the default branch,
        // the dialog starts with the current document name. The name the user confirms is
        // forwarded as the save type.
        calculatedFieldsValidationManager.validateBeforeAction().subscribeQuietly({
            when {
                action == SheetAction.CLOSE_DOCUMENT -> {
                    closeDocument(isTabletRules)
                }
                action == SheetAction.EXPORT_TO_CLOUDS -> {
                    cloudExportRequests.m(Unit)
                }
                else -> {
                    dialogData().o(DocumentDialog.newInstance(
                            sessionProperties().documentName
                    ) { name: String ->
                        onDocumentNameConfirmed(name, action)
                    })
                }
            }
        })
    }

    /**
     * The result-to-route mapper is chosen before any saving starts. An action without a case
     * therefore throws before applyChanges or any save is attempted. SAVE, MAKE_TEMPLATE and
     * INVITE_TO_SIGN send their events and return an empty route. PRINT, SHARE and EMAIL_TO_COPY
     * build a route from the saved document's URI.
     */
    private fun onDocumentNameConfirmed(type: String, action: SheetActionType) {
        val mapper: (SaveResult) -> Route = when (action) {
            SheetAction.SAVE -> {
                {
                    sendEvent(SaveDocumentEvent())
                    RouteDestination()
                }
            }
            SheetAction.MAKE_TEMPLATE -> {
                {
                    sendEvents(listOf(CreateTemplateEvent(), SaveDocumentEvent()))
                    RouteDestination()
                }
            }
            SheetAction.INVITE_TO_SIGN -> {
                {
                    sendEvents(listOf(InviteSignersEvent(documentUri = it.documentUri()), SaveDocumentEvent()))
                    RouteDestination()
                }
            }
            SheetAction.PRINT -> {
                {
                    PrintRoute(it.documentUri(), 7657)
                }
            }
            SheetAction.SHARE -> {
                {
                    ShareRoute(listOf(it.documentUri()), 7657)
                }
            }
            SheetAction.EMAIL_TO_COPY -> {
                // The one-click sharing setting is read when the name is confirmed, not when the
                // save finishes. When it is enabled, the result is an email-copy route plus a save
                // event. When it is disabled, the result is the same share route that SHARE uses.
                if (userSettingsPreferences.isOneClickSharingEnabled()) {
                    { saveResult ->
                        sendEvents(listOf(SaveDocumentEvent()))
                        EmailCopyRoute(saveResult.documentUri(), true)
                    }
                } else {
                    {
                        ShareRoute(listOf(it.documentUri()), 7657)
                    }
                }
            }
            else -> {
                throw IllegalStateException("unhandled action:$action")
            }
        }
        saveWithFeatureCheck(action, type)
                .b0 { mapper(it) }
                .subscribeWithUi(
                        onNext = {
                            routeData().m(it)
                        }
                )
    }

    /**
     * documentId, documentPath and folderId are read once, when this method is called. userId and
     * userEmail are read later, inside the save step.
     */
    private fun saveWithFeatureCheck(action: SheetActionType, type: String): k_2<SaveResult> {
        val documentId = sessionProperties().documentId
        val document = sessionProperties().documentPath
        val folderId = sessionProperties().folderId
        return interactor.applyChanges(sessionProperties().documentId)
                .J {
                    // The document-count features are checked for every action before the
                    // action-specific check.
                    FeatureGate.check(
                            Features.UNLIMITED_DOCS,
                            Features.HAVE_LIMITED_DOCS_COUNT
                    )
                }
                .J {
                    val list = ArrayList<Features>()
                    // SAVE checks the same pair of document-count features a second time. Actions
                    // without a case pass an empty array to FeatureGate.check.
                    list.addAll(when (action) {
                        SheetAction.MAKE_TEMPLATE -> listOf(Features.TEMPLATES_CREATION)
                        SheetAction.INVITE_TO_SIGN -> listOf(Features.INVITE_SIGNERS)
                        SheetAction.PRINT -> listOf(Features.PRINT)
                        SheetAction.SHARE -> listOf(Features.SHARE_DOCUMENT)
                        SheetAction.EMAIL_TO_COPY -> listOf(Features.EMAIL_A_COPY)
                        SheetAction.SAVE -> listOf(
                                Features.UNLIMITED_DOCS,
                                Features.HAVE_LIMITED_DOCS_COUNT
                        )
                        else -> emptyList()
                    })
                    FeatureGate.check(*list.toTypedArray())
                }
                .J {
                    // Only MAKE_TEMPLATE saves as a template; every other action saves as a
                    // regular document.
                    if (action == SheetAction.MAKE_TEMPLATE) {
                        interactor.saveAsTemplate(documentId, type, document, folderId, sessionProperties().userId,
                                sessionProperties().userEmail)
                    } else {
                        interactor.saveDocument(documentId, type, document, folderId, sessionProperties().userId,
                                sessionProperties().userEmail)
                    }
                }
                .D {
                    // Runs after a successful save. It reports the result, clears the resolver's
                    // URI cache, and sends InviteSentEvent only for INVITE_TO_SIGN. For SAVE alone
                    // it also refreshes the action and toolbar states.
                    handleSaveResult(it)
                    DocumentUriResolver.clearCache(appContext())
                    if (action == SheetAction.INVITE_TO_SIGN) {
                        sendEvent(InviteSentEvent())
                    }

                    if (action == SheetAction.SAVE) {
                        updateActionState()
                        updateToolbarState()
                    }

                }
    }

    /**
     * ShowSaveEvent is sent only for a first save, and always before DocumentSavedEvent.
     * DocumentSavedEvent is sent for every result.
     */
    private fun handleSaveResult(result: SaveResult) {
        if (result.isFirstSave()) {
            sendEvent(ShowSaveEvent())
        }

        sendEvent(DocumentSavedEvent())
    }
}
