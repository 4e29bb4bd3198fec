/*
 * Runs the edit mode of a document editor: when the user finishes with a sheet action, it
 * validates calculated fields, checks the document-editing feature gate and unsaved changes, and
 * then usually asks for confirmation before running the chosen action. Each action flow passes its
 * own feature gate and may download the document through the interactor. It reports the outcome by
 * posting to the inherited messages stream, dispatching events, or posting to one of two LiveData
 * fields that carry the document id or name. Field edits are also re-validated, and each other
 * field's required flag is set from its validation state.
 */
package com.dratavo.signnownew.selvavan._v2.mode_edit

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import bn.Single
import bn.SingleSource
import cloudexport.CloudStorageType
import cloudexport.ExportToCloudFeature
import com.alratia.app_features_and_subscriptions.Features
import com.dratavo.signnownew.actions.SheetAction
import com.dratavo.signnownew.data.entity.DocumentLocal
import com.dratavo.signnownew.selvavan.DownloadMode
import com.dratavo.signnownew.selvavan._v2.base.EditorWithInstrumentCreationViewModel
import com.dratavo.signnownew.selvavan._v2.data.EditModeSessionProperties
import com.dratavo.signnownew.view.bottom_persistent_view.FieldToolShadowProvider
import com.meltadex.android.R
import dialogs.ConfirmationDialog
import dn.AndroidSchedulers
import documentfields.DocumentFieldModel
import documents.DownloadRequest
import documents.SharedDocumentInfo
import duplication.FieldFactory
import emailcopy.ActionItem
import exporting.DocumentExportManager
import features.FeatureGate
import fields.FieldModel
import flagchecks.FlagChecks
import flags.FeatureFlags
import instruments.EditorInstrumentHelper
import interactors.DocumentInteractor
import km.Observable
import logging.Logger
import navigation.RouteKey
import preferences.UserSettingsPreferences
import questionnaire.QuestionnaireRouter
import results.SuccessResult
import routes.DocumentEvent
import routes.ShareEvent
import routing.RouteDestination
import sheet.SheetActionEvent
import sheet.SheetActionType
import sheet.SheetItem
import storage.DocumentsStorage
import storage.Folders
import tracking.ActionLog
import ui.DocumentSavedEvent
import ui.InviteSignersEvent
import ui.MessageData
import ui.OpenFolderEvent
import ui.ProgressState
import ui.TemplateCreatedEvent
import validation.CalculatedFieldsValidationManager
import validation.FieldValidationResult
import vn.Schedulers

/**
 * Most collaborators go to the base editor view model; the ones kept here drive validation, cloud
 * export, storage lookups and the email-copy setting.
 */
class EditorEditViewModel(
    sessionProperties: EditModeSessionProperties,
    fieldDuplicator: FieldFactory,
    private val interactor: DocumentInteractor,
    editorInstrumentHelper: EditorInstrumentHelper,
    private val calculatedFieldsValidationManager: CalculatedFieldsValidationManager,
    private val featureExportToCloud: ExportToCloudFeature,
    private val documentsStorage: DocumentsStorage,
    private val documentExportManager: DocumentExportManager,
    private val userSettingsPreferences: UserSettingsPreferences,
    fieldToolViewShadowProvider: FieldToolShadowProvider
) : EditorWithInstrumentCreationViewModel<EditModeSessionProperties>(
    sessionProperties,
    fieldDuplicator,
    editorInstrumentHelper,
    interactor,
    fieldToolViewShadowProvider
) {
    /**
     * Posted only when the finishing action is EXPORT_TO_CLOUDS, and read through
     * getDocumentIdLiveData.
     */
    private val documentIdLiveData = MutableLiveData<String>()

    /**
     * Posted only by the invite flow for templates. The named-template flow posts to the inherited
     * templateName instead.
     */
    private val documentNameLiveData = MutableLiveData<String>()

    /**
     * Runs calculated-field validation once, then passes the action to processFieldListDone, which
     * validates again inside validateAndSave.
     */
    fun validateBeforeSave(actionType: SheetActionType?, downloadImages: Boolean) {
        ActionLog.log("EditorEditViewModel done clicked, action:", actionType?.toString() ?: "no action")

        calculatedFieldsValidationManager
            .validate()
            .subscribeAction(onFinish = { processFieldListDone(actionType, downloadImages) })
    }

    /**
     * Only a SuccessResult has an effect. Its value becomes the RouteKey extra, and the intent
     * also asks for the main folder to open. After that, events open the main folder and the
     * questionnaire router.
     */
    fun finishEditing(requestData: String) {
        interactor.completeEditing(requestData).subscribeSingleLoading(
            { result ->
                if (result is SuccessResult) {
                    val intent = Intent()
                        .putExtra("EXTRA_ROUTE_KEY", RouteKey(result.value))
                        .putExtra("open main folder after invite to sign", true)
                    messages.postValue(RouteDestination(-1, intent))
                    dispatchEvents(listOf(OpenFolderEvent(Folders.mainFolderId()), QuestionnaireRouter()))
                }
            },
            messageRes = R.string.saving
        )
    }

    /**
     * The share gate must pass before any download. The share message is posted only after the
     * download step emits.
     */
    private fun shareFlow(downloadImages: Boolean): Single<String> {
        return FeatureGate.check(Features.SHARE_DOCUMENT)
            .flatMap { downloadForShare(downloadImages) }
            .doOnSuccess { postShareResult() }
    }

    private fun downloadForShare(downloadImages: Boolean): SingleSource<String> {
        return downloadDocumentIfNeeded(downloadImages)
    }

    /**
     * Wraps the current document id in a one-element list for the share event.
     */
    private fun postShareResult() {
        messages.postValue(
            ShareEvent(
                listOf(sessionProperties.documentId),
                7657
            )
        )
    }

    /**
     * This has the same shape as shareFlow, but it uses the print gate and posts a DocumentEvent
     * for the single document.
     */
    private fun printFlow(downloadImages: Boolean): Single<String> {
        return FeatureGate.check(Features.PRINT)
            .flatMap { downloadForPrint(downloadImages) }
            .doOnSuccess { postPrintResult() }
    }

    private fun downloadForPrint(downloadImages: Boolean): SingleSource<String> {
        return downloadDocumentIfNeeded(downloadImages)
    }

    private fun postPrintResult() {
        messages.postValue(
            DocumentEvent(
                sessionProperties.documentId,
                7657
            )
        )
    }

    /**
     * prepareSave runs when the chain is subscribed, so the saving progress shows before the
     * download. On success it dispatches DocumentSavedEvent and posts an empty RouteDestination to
     * leave the editor.
     */
    private fun saveFlow(downloadImages: Boolean): Single<RouteDestination> {
        return downloadDocumentIfNeeded(downloadImages)
            .doOnSuccess { reportDocumentSaved() }
            .map { RouteDestination() }
            .doOnSubscribe { prepareSave() }
            .doOnSuccess { messages.postValue(it) }
    }

    private fun reportDocumentSaved() {
        dispatchEvent(DocumentSavedEvent())
    }

    private fun prepareSave() {
        updateActionState()
        updateToolbarState()
        showLoadingProgress(R.string.saving)
    }

    /**
     * The validateAndSave result decides whether to download. For example, unchanged content with
     * downloadImages false gives false, so the export uses the document as stored. Every step sits
     * behind the gate for the chosen cloud type.
     */
    fun prepareDocumentExport(
        cloudType: CloudStorageType,
        activity: Activity,
        filename: String,
        downloadImages: Boolean
    ) {
        FeatureGate.check(featureFor(cloudType))
            .flatMap { validateAndSave(downloadImages) }
            .flatMap { needsDownload -> downloadDocumentIfNeeded(needsDownload) }
            .flatMap {
                featureExportToCloud.exportToCloud(
                    filename,
                    activity,
                    cloudType
                )
            }
            .subscribeSingleLoading(
                {
                    // For Google Drive no RouteDestination is posted here, so the editor is not
                    // left at this point.
                    if (cloudType != CloudStorageType.GOOGLE_DRIVE) {
                        messages.postValue(RouteDestination())
                    }
                },
                messageRes = R.string.preparing_your_documents
            )
    }

    fun onExportResult(activity: Activity, data: Intent?, resultCode: Int) {
        // A cancelled or failed activity result leaves the editor at once and never reaches the
        // export manager.
        if (Activity.RESULT_OK != resultCode) {
            messages.postValue(RouteDestination())
            return
        }

        // The progress state shown here is cleared in both callbacks, so the spinner ends on
        // success and on error alike.
        loadingState.value = ProgressState(true, R.string.please_wait)
        documentExportManager.onResult(activity, data, {
            loadingState.value = ProgressState(false)
            states.value = MessageData(R.string.document_was_successfully_exported)
            messages.postValue(RouteDestination())
        }, { throwable ->
            loadingState.value = ProgressState(false)
            states.value = MessageData(R.string.error_downloading_document)
            messages.postValue(RouteDestination())
            Logger.log(Logger.tag(this), "gdrive export error", throwable)
        })
    }

    /**
     * The runAction lambda delays chooseAction until the confirmation dialog invokes it. A null
     * action validates and saves but leaves the flow without a dialog or navigation.
     */
    fun processFieldListDone(actionType: SheetActionType?, downloadImages: Boolean) {
        val runAction = { needsSave: Boolean -> chooseAction(actionType, needsSave, downloadImages) }
        ActionLog.log("EditorEditViewModel done clicked, action:", actionType.toString())

        // Export to clouds only publishes the document id and shows no confirmation. Save with
        // nothing to save leaves the editor at once. Every other case with an action asks for
        // confirmation before running the action.
        validateAndSave(downloadImages).subscribeAction({ needsSave: Boolean ->
            if (actionType == SheetAction.EXPORT_TO_CLOUDS) {
                documentIdLiveData.postValue(sessionProperties.documentId)
            } else if (!needsSave && actionType == SheetAction.SAVE) {
                exitEditor(false)
            } else if (actionType != null) {
                dialogEvents.value = ConfirmationDialog.create { runAction(needsSave) }
            }
        })
    }

    /**
     * needsSave is passed to each flow as its download flag, so a download happens only when there
     * are changes or downloadImages forced one. The close actions use the caller's original
     * downloadImages. Any other action throws while the chain is being built, before subscription.
     */
    private fun chooseAction(actionType: SheetActionType?, needsSave: Boolean, downloadImages: Boolean) =
        when (actionType) {
            SheetAction.SAVE -> saveFlow(needsSave)
            // When the feature flag is on, the interactor saves the document as a template. When
            // it is off, only the stored name is posted, to templateName.
            SheetAction.MAKE_TEMPLATE ->
                if (FlagChecks.isEnabled(FeatureFlags.current())) {
                    createTemplateFlow(needsSave)
                } else {
                    createNamedTemplateFlow(needsSave)
                }
            // Looks up the stored document, so the choice between the template and signer invites
            // follows the stored isTemplate value.
            SheetAction.INVITE_TO_SIGN ->
                documentsStorage.getDocument(sessionProperties.documentId).toSingle()
                    .flatMap { document ->
                        if (document.isTemplate) {
                            createInviteTemplateFlow(needsSave)
                        } else {
                            createInviteSignersFlow(needsSave)
                        }
                    }
            // When the user has email copy turned off, this action runs the share flow instead.
            SheetAction.EMAIL_TO_COPY ->
                if (userSettingsPreferences.isEmailCopyEnabled()) {
                    createEmailCopyFlow(needsSave)
                } else {
                    shareFlow(needsSave)
                }
            SheetAction.PRINT -> printFlow(needsSave)
            SheetAction.SHARE -> shareFlow(needsSave)
            SheetAction.CLOSE_DOCUMENT, SheetAction.CLOSE_TEMPLATE ->
                Single.fromCallable { closeDocument(downloadImages) }
            else -> throw IllegalStateException("unhandled action:$actionType")
        }.subscribeSingleLoading()

    // Emits true when the document has unsaved changes or saving is forced.
    private fun validateAndSave(downloadImages: Boolean): Single<Boolean> {

        // The steps run in order: validation, then the editing gate, then the unsaved-changes
        // check. A failure at any step stops the later ones. For example, hasChanges false with
        // downloadImages true still emits true.
        return calculatedFieldsValidationManager.validate()
            .flatMap { requireDocumentEditing() }
            .flatMap { checkUnsavedChanges() }
            .map { hasChanges -> hasChanges || downloadImages }
    }

    fun getDocumentNameLiveData(): MutableLiveData<String> {
        return documentNameLiveData
    }

    fun getDocumentIdLiveData(): MutableLiveData<String> {
        return documentIdLiveData
    }

    /**
     * The base implementation runs first, inside fromCallable. Only after that are the validation
     * results fetched and the other fields updated.
     */
    override fun itemChanged(model: FieldModel, showInstrumentsForField: Boolean) {
        Single.fromCallable { callSuperSetup(model, showInstrumentsForField) }
            .flatMap { fetchFields() }
            .flatMap { results ->
                processFieldList(model, showInstrumentsForField, results)
            }
            .subscribeAction()
    }

    private fun callSuperSetup(model: FieldModel, showInstrumentsForField: Boolean) {
        super.itemChanged(model, showInstrumentsForField)
    }

    // Updates every field except the changed one from its validation result.
    private fun processFieldList(
        model: FieldModel,
        showInstrumentsForField: Boolean,
        results: List<FieldValidationResult>
    ) = Observable.fromIterable(results)
        .filter { result -> isOtherField(model, result) }
        .observeOn(AndroidSchedulers.mainThread())
        .map { result -> markFieldRequired(result) }
        .subscribeOn(Schedulers.computation())
        .map { field -> saveFields(field, showInstrumentsForField) }
        .toList()

    /**
     * Changes the field in place: an invalid state sets isRequired to true, and a valid one sets
     * it to false. The same instance is returned for saving.
     */
    private fun markFieldRequired(result: FieldValidationResult): DocumentFieldModel {
        result.field.isRequired = !result.state.isValid
        return result.field
    }

    /**
     * The interactor is told whether to show instruments for the field. The list built from these
     * calls holds only Unit values.
     */
    private fun saveFields(
        field: DocumentFieldModel,
        showInstrumentsForField: Boolean
    ) {
        interactor.save(field, showInstrumentsForField)
    }

    /**
     * Compares with equals, so a result whose field equals the changed model is skipped.
     */
    private fun isOtherField(
        model: FieldModel,
        result: FieldValidationResult
    ) = model != result.field

    /**
     * Offers the long-form date and saved-signature toggles, each carrying its current value from
     * settings.
     */
    override fun getActionItems(
        settings: SharedDocumentInfo,
        index: Int
    ): List<SheetItem> {
        return listOf(
            SheetActionEvent(
                SheetAction.LONG_FORM_DATE,
                info = settings.longFormDate
            ),
            SheetActionEvent(
                SheetAction.USE_SAVED_SIGNATURES,
                info = settings.useSavedSignatures
            )
        )
    }

    /**
     * Emits Unit when document editing is allowed. validateAndSave uses it only as a step in the
     * chain.
     */
    private fun requireDocumentEditing(): Single<Unit> =
        FeatureGate.check(Features.DOCUMENT_EDITING)

    private fun checkUnsavedChanges() =
        interactor.hasUnsavedChanges()

    private fun fetchFields() =
        calculatedFieldsValidationManager.validateFields()

    // Downloads the document first when requested; emits the document id.
    private fun downloadDocumentIfNeeded(downloadImages: Boolean): Single<String> {
        // When a download is needed, it uses DownloadWithoutResult and the session's user id and
        // email. Its result is then replaced by the document id, so both branches emit the same
        // id.
        return Single.just(downloadImages).flatMap { _ ->
            if (downloadImages) {
                val request = DownloadRequest.ByDocument(
                    sessionProperties.documentId,
                    DownloadMode.DownloadWithoutResult
                )
                interactor.downloadDocument(request, sessionProperties.userId, sessionProperties.userEmail)
                    .map { sessionProperties.documentId }
            } else {
                Single.just(sessionProperties.documentId)
            }
        }
    }

    /**
     * The document id is wrapped in an ActionItem with true. DocumentSavedEvent is dispatched
     * before that item is posted.
     */
    private fun createEmailCopyFlow(downloadImages: Boolean): Single<ActionItem> {
        return FeatureGate.check(Features.EMAIL_A_COPY)
            .flatMap { downloadForEmailCopy(downloadImages) }
            .map { wrapEmailCopyId(it) }
            .doOnSuccess { postEmailCopyResult(it) }
    }

    private fun downloadForEmailCopy(downloadImages: Boolean): SingleSource<String> {
        return downloadDocumentIfNeeded(downloadImages)
    }

    private fun wrapEmailCopyId(documentId: String): ActionItem {
        return ActionItem(documentId, true)
    }

    private fun postEmailCopyResult(item: ActionItem) {
        dispatchEvents(listOf(DocumentSavedEvent()))
        messages.postValue(item)
    }

    /**
     * On success the events go out in this order: the invite-signers event for this document, then
     * the questionnaire router, then the RouteDestination that leaves the editor.
     */
    private fun createInviteSignersFlow(downloadImages: Boolean): Single<RouteDestination> {
        return FeatureGate.check(Features.INVITE_SIGNERS)
            .flatMap { downloadForInvite(downloadImages) }
            .doOnSuccess { sendInviteSignersEvent() }
            .map { RouteDestination() }
            .doOnSuccess { dispatchEvent(QuestionnaireRouter()) }
            .doOnSuccess { messages.postValue(it) }
    }

    private fun downloadForInvite(downloadImages: Boolean): SingleSource<String> {
        return downloadDocumentIfNeeded(downloadImages)
    }

    private fun sendInviteSignersEvent() {
        dispatchEvent(
            InviteSignersEvent(
                documentId = sessionProperties.documentId
            )
        )
    }

    /**
     * Posts no message or route. Its only result is the stored document name, posted to
     * documentNameLiveData.
     */
    private fun createInviteTemplateFlow(downloadImages: Boolean): Single<Unit> {
        return FeatureGate.check(Features.INVITE_SIGNERS)
            .flatMap { downloadForInviteTemplate(downloadImages) }
            .flatMap { fetchDocumentForInvite() }
            .map { setDocumentNameForInvite(it) }
    }

    private fun downloadForInviteTemplate(downloadImages: Boolean): SingleSource<String> {
        return downloadDocumentIfNeeded(downloadImages)
    }

    private fun fetchDocumentForInvite(): SingleSource<DocumentLocal> {
        return documentsStorage.getDocument(sessionProperties.documentId).toSingle()
    }

    private fun setDocumentNameForInvite(document: DocumentLocal) {
        documentNameLiveData.postValue(document.name)
    }

    /**
     * The download flag and the session ids go straight to saveForTemplate. TemplateCreatedEvent
     * is dispatched before the RouteDestination is posted.
     */
    private fun createTemplateFlow(downloadImages: Boolean): Single<RouteDestination> {
        return FeatureGate.check(Features.TEMPLATES_CREATION)
            .flatMap { saveDocumentForTemplate(downloadImages) }
            .doOnSuccess { reportTemplateCreation() }
            .map { RouteDestination() }
            .doOnSuccess { messages.postValue(it) }
    }

    private fun saveDocumentForTemplate(downloadImages: Boolean) =
        interactor.saveForTemplate(
            downloadImages,
            sessionProperties.documentId,
            sessionProperties.userId,
            sessionProperties.userEmail
        )

    private fun reportTemplateCreation() {
        dispatchEvent(TemplateCreatedEvent())
    }

    /**
     * This has the same shape as the invite-template flow, but it is gated on template creation
     * and posts the name to templateName.
     */
    private fun createNamedTemplateFlow(downloadImages: Boolean): Single<Unit> {
        return FeatureGate.check(Features.TEMPLATES_CREATION)
            .flatMap { downloadForTemplate(downloadImages) }
            .flatMap { fetchDocumentForTemplate() }
            .map { setDocumentName(it) }
    }

    private fun downloadForTemplate(downloadImages: Boolean): SingleSource<String> {
        return downloadDocumentIfNeeded(downloadImages)
    }

    private fun fetchDocumentForTemplate(): SingleSource<DocumentLocal> {
        return documentsStorage.getDocument(sessionProperties.documentId).toSingle()
    }

    private fun setDocumentName(document: DocumentLocal) {
        templateName.postValue(document.name)
    }
}
