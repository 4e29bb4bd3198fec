/*
 * Base ViewModel for editors that create and change document fields through an instrument helper.
 * Integration fields, uploads, field actions, attachments and metadata edits each start a helper
 * stream; results go either to itemChanges or straight into the matching field item. On
 * initialization, existing field items get a callback and are added, and the helper's field
 * changes are forwarded to the interactor. Adding fields runs as one chain: the helper adds the
 * items, they are pushed into the interactor, helper state is loaded, and the loaded fields are
 * pushed too.
 */
package com.dratavo.signnownew.selvavan._v2.base

import ag.FeatureFlags
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import bn.AlertDialogs
import com.alratia.app_features_and_subscriptions.Features
import com.dratavo.signnownew.actions.SheetAction
import com.dratavo.signnownew.selvavan._v2.data.SessionProperties
import com.dratavo.signnownew.selvavan._v2.instrument_handlers.NoNeedToPrefillFieldException
import com.dratavo.signnownew.view.bottom_persistent_view.FieldToolViewShadowProvider
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.network.responses.document.fields.FieldMetadata
import com.meltadex.network.responses.document.fields.FieldType
import fh.Logger
import gi.DocumentTemplate
import hg.LoadingState
import i8.DocumentDefaults
import i8.DocumentService
import ii.InstrumentHelper
import lb.EditableItem
import lb.ItemUpdate
import lb.MetadataItem
import lh.IntegrationProvider
import mb.FieldItem
import nb.Field
import nb.FieldRequest
import nb.FieldSource
import oa.EditorInteractor
import org.koin.core.component.inject
import pg.RouteDestination
import ta.EditorInstrumentHelper
import ta.InstrumentCreationCallbacks
import ua.AttachmentResult
import za.FieldDuplicator
import za.UploadCallback

/**
 * ViewModel that using Instruments for creating Document Field.
 */
abstract class EditorWithInstrumentCreationViewModel<SP : SessionProperties>(
    sessionProperties: SP,
    private val fieldDuplicator: FieldDuplicator,
    private val editorInstrumentHelper: EditorInstrumentHelper,
    interactor: EditorInteractor<*>,
    private val fieldToolViewShadowProvider: FieldToolViewShadowProvider,
) : EditorViewModelV2<SP>(sessionProperties, interactor), InstrumentCreationCallbacks {

    /**
     * Keeps the constructor interactor for this class's own calls (metadataItems, fieldItems,
     * itemChanged, addItem); the same object is also passed to the superclass.
     */
    private val interactor2: EditorInteractor<*> = interactor

    /**
     * Resolved lazily through Koin with no synchronization, so the first access should come from
     * one thread.
     */
    private val instrumentHelper by inject<InstrumentHelper>(mode = LazyThreadSafetyMode.NONE)

    private val documentService by inject<DocumentService>(mode = LazyThreadSafetyMode.NONE)

    /**
     * Receives the item emitted by createIntegrationField and addIntegrationFile; it is set
     * through value, which LiveData accepts only on the main thread.
     */
    val itemChanges = MutableLiveData<MetadataItem>()

    val messages2 = MutableLiveData<String>()

    /**
     * A NoNeedToPrefillFieldException is only logged; every other error goes through the
     * superclass path.
     */
    override fun postError(throwable: Throwable) {
        if (throwable is NoNeedToPrefillFieldException) {
            Logger.error(Logger.tag(this), throwable.localizedMessage)
        }else super.postError(throwable)
    }

    /**
     * The item is ignored; only selectedIndex grows, and updateToolbarState reads it through its
     * greater-than-zero check.
     */
    private fun incrementCount(item: FieldItem) {
        selectedIndex++
    }

    /**
     * The when has no else branch, so a new DocumentTemplate constant stops compilation until it
     * is mapped here.
     */
    protected fun toIntegrationFeature(documentTemplate: DocumentTemplate): Features {
        return when (documentTemplate) {
            DocumentTemplate.GOOGLE_DRIVE -> Features.GOOGLE_DRIVE_INTEGRATION
            DocumentTemplate.DROPBOX -> Features.DROPBOX_INTEGRATION
            DocumentTemplate.ONE_DRIVE -> Features.ONE_DRIVE_INTEGRATION
            DocumentTemplate.BOX -> Features.BOX_INTEGRATION
            DocumentTemplate.EGNYTE -> Features.EGNYTE_INTEGRATION
            DocumentTemplate.SALESFORCE -> Features.SALESFORCE_INTEGRATION
        }
    }

    /**
     * Returns silently when IntegrationProvider has no current credentials. selectedIndex is
     * bumped in doOnSuccess, before the item is posted.
     */
    open fun createIntegrationField(fileId: String, fieldType: FieldType, activity: BaseActivity) {
        val frm = IntegrationProvider.current() ?: return
        val observable = editorInstrumentHelper.createIntegrationField(
                userId = frm.userId,
                refreshToken = frm.refreshToken,
                folderId = frm.folderId,
                email = frm.email,
                fileId = fileId,
                fieldType = fieldType,
                activity = activity,
                sessionId = sessionProperties.sessionId
            ).doOnSuccess { item -> incrementCount(item) }

        observable.subscribeSingle { item -> itemChanges.value = item }
    }

    /**
     * Same silent return when there are no credentials; the request carries the credentials and
     * the caller's upload callback.
     */
    open fun addIntegrationFile(fileId: String, source: FieldSource, activity: BaseActivity, uploadCallback: UploadCallback) {
        val credentials = IntegrationProvider.current() ?: return
        val request = FieldRequest.create(source, credentials.email, credentials.userId, credentials.refreshToken, credentials.folderId, uploadCallback)
        val observable = editorInstrumentHelper.uploadIntegrationFile(sessionProperties.sessionId, fileId, source, request,
            credentials.email, activity)

        observable.subscribeSingle { item -> itemChanges.value = item }
    }

    /**
     * The superclass handles the result first, then the helper, which may finish a flow it started
     * from an activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        editorInstrumentHelper.handleActivityResult(requestCode, resultCode, data)
    }

    fun makeTemplate(templateName: String) {
        // A document with a null folderId falls back to DocumentDefaults.defaultFolderId().
        val request = documentService.loadDocument(sessionProperties.documentId)
            .toMaybe()
            .flatMap { documentLocal ->
                instrumentHelper.buildRequest(
                    data = templateName,
                    fileId = documentLocal.id,
                    defaultPrefix = DocumentDefaults.defaultName(),
                    folderId = documentLocal.folderId ?: DocumentDefaults.defaultFolderId()
                )
            }

        // While the chain runs, the make_template loading text is shown; on success a route
        // carrying the MAKE_TEMPLATE action is posted.
        request.bySubscribeSingleLoading(
            success = {
                val intent = Intent().putExtra("EXTRA_ACTION_KEY", SheetAction.MAKE_TEMPLATE)
                messages.value = RouteDestination(intent = intent)
            },
            loadingMessage = R.string.make_template
        )
    }

    override fun onInitialized() {
        super.onInitialized()

        // Existing fields are added first, so items already in the interactor get their callbacks
        // before helper field changes are forwarded.
        addFields(collectFields())

        editorInstrumentHelper.getFieldChanges(interactor2.metadataItems(), interactor2::itemChanged).subscribeSingle()
    }

    /**
     * The two checks are independent: with field items present but selectedIndex at 0, only a
     * non-empty metadata list triggers a flag call.
     */
    protected fun updateToolbarState() {

        val toAdd = interactor2.metadataItems().isNotEmpty()

        if (interactor2.fieldItems().isNotEmpty() && selectedIndex > 0) {
            FeatureFlags.get().onFieldsPresent()
        }

        if (toAdd) {
            FeatureFlags.get().onItemsChanged()
        }
    }

    /**
     * map is used for its side effect: each item gets a callback that adds it again when it
     * reports added as true. The same item objects are returned.
     */
    private fun collectFields(): List<FieldItem> =
        interactor2.fieldItems()
            .map { item ->
                item.setCallback { added -> if (added) addFields(listOf(item)) }
                item
            }

    fun getFieldToolShadowProvider() = fieldToolViewShadowProvider

    /**
     * The helper's result is applied only when the field is an EditableItem; otherwise it is
     * dropped.
     */
    override fun onFieldAction(field: Field, activity: BaseActivity) {
        editorInstrumentHelper.applyFieldAction(field, activity, field.kind())
            .subscribeSingle {
                (field as? EditableItem)?.applyUpdate(it)
            }
    }

    /**
     * Started and Finished switch the shared loading indicator on and off; Handled only logs.
     */
    override fun handleAttachment(field: Field, baseActivity: BaseActivity) {
        editorInstrumentHelper.handleAttachment(field, field.kind(), baseActivity)
            .subscribeSingle { result ->
                when (result) {
                    is AttachmentResult.Started -> loadingState.value = LoadingState(true)
                    is AttachmentResult.Finished -> loadingState.value = LoadingState(false)
                    is AttachmentResult.Handled -> Logger.debug(Logger.tag(this), "attachment view flow handled in attachmentInstrumentHandler")
                }
            }
    }

    override fun addFields(items: List<FieldItem>) {
        // An empty list skips the whole chain, so neither the interactor nor loadState is touched.
        if (items.isNotEmpty()) {
            editorInstrumentHelper.addFieldItems(items)
                .flatMap(::deferItemsChanged)
                .flatMap(::loadHelperState)
                .flatMap(::deferItemsChanged)
                .subscribeSingle()
        }
    }

    override fun createField(metadata: FieldMetadata, owner: Int): AlertDialogs<FieldItem> {
        return fieldDuplicator.createField(metadata, owner)
    }

    override fun updateFieldMetadata(field: FieldItem, activity: BaseActivity) {
        editorInstrumentHelper
            .updateMetadata(field.metadata, activity, sessionProperties.sessionId)
            .subscribeSingle { metadata ->
                interactor2.fieldItems().firstOrNull { it.id == metadata.id }
                    ?.applyUpdate(ItemUpdate.Metadata(metadata))
            }

    }

    private fun deferItemsChanged(items: List<Field>): AlertDialogs<Unit> {
        // fromCallable defers the addItem calls until the chain is subscribed, keeping them in
        // order after the previous step.
        return AlertDialogs.fromCallable {
            items.forEach { interactor2.addItem(it) }
        }
    }

    /**
     * The Unit argument is ignored; it only lets loadState follow the first addItem step in the
     * flatMap chain.
     */
    private fun loadHelperState(unit: Unit) = editorInstrumentHelper.loadState()
}
