/*
 * Turns editor callbacks into analytics events. Each override either forwards straight to the
 * EditorEvents sink held as view or to the AnalyticsEvents sink held as navigator, or it first
 * reads something and posts once the Rx sources emit. What it reads can be the editor state, the
 * open reasons from accessScopeSource, the editor mode from permissionsRepository, or stored
 * documents and users. Element and instrument names come from the private mapping helpers near the
 * end, which turn fields, tools and bar items into strings such as "signature-field" or
 * "text-filled". Chains are started and not kept, so the presenter holds no state between calls
 * and the events of one callback are not ordered against each other. The open reasons decide most
 * branches: MERGED_GROUP picks the document-group variant of an event, and TEMPLATE, KIOSK,
 * FILL_FIELDS and FREE_FORM pick the editor mode that is reported.
 */
package app.documentactions

import ui.AccessScopeSource
import app.exporting.ExportSource as ActionScreen
import app.exporting.DocumentAction
import app.analytics.Checkmark
import app.analytics.CloseDocument
import app.analytics.Date as DateField
import app.analytics.Dropdown
import app.analytics.EmailCopy
import app.analytics.ExportToCloud
import app.analytics.File as File2
import app.analytics.Formula as Formula2
import app.analytics.Initials
import app.analytics.ValueProvider as InstrumentType
import app.analytics.InviteToSign
import app.analytics.MakeTemplate
import app.analytics.Print
import app.analytics.RadioGroup2
import app.analytics.RecipientMode
import app.analytics.SaveDocument
import app.analytics.Share
import app.analytics.Signature as Signature2
import app.analytics.Stamp
import app.analytics.Text as Text2
import app.analytics.EditorEvents
import app.analytics.UserType
import app.document.draft.FieldKind as FieldType2
import app.document.draft.FieldType2 as ToolType
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.actions.isInviteAction
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem
import com.meltadex.network.responses.document.Document
import editor.feature.EditorMode
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.document4.DocumentAction as DownloadEvents
import editor.feature.EditorOpenReason
import analytics3.AnalyticsEvents
import io.reactivex.Single
import app.editor.field.AttachmentField
import app.editor.field.AttachmentTool
import app.editor.field.CheckmarkField
import app.editor.field.CheckmarkTool
import app.editor.field.DropdownField
import app.editor.field.Instrument as Element
import app.editor.field.DomainField as Field
import app.editor.field.Field as FieldElement
import app.editor.field.FormulaField
import app.editor.field.PageElement
import app.editor.field.RadioGroupField
import app.editor.field.RadioGroupTool
import app.editor.field.SignatureField
import app.editor.field.SignatureTool
import app.editor.field.SignatureType
import app.editor.field.TextField
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.editor.field.Tool
import app.instrument.InstrumentSource
import app.analytics.ValueProvider as ActionButton
import app.events.EditorEvent as InviteFlow
import app.events.FormKind as RecipientsState
import flags.OneTapInstrumentAddFlag
import app.editor.instrument.PermissionsRepository
import app.render.RenderAction
import app.signing.role.RoleRepository
import app.util2.subscribeCompletableOnIoMain
import app.util2.subscribeOnIoMainScheduler as subscribeMaybeOnIoMain
import app.util2.subscribeOnIoMainScheduler as subscribeOnIoMain
import document.actions.ActionItem.FieldEdit as FieldKind
import app.picker.ActionDescriptor as SheetOption
import folder.tracking.SheetActionTracker
import app.session2.UserRepository
import java.util.concurrent.TimeUnit
import app.analytics.ResourceKind

/**
 * Holds only its constructor dependencies and reads everything else afresh in each callback, so
 * callbacks may come in any order and may repeat.
 */
class EditorPresenter(
    private val roleRepository: RoleRepository,
    private val sheetActionTracker: SheetActionTracker,
    private val view: EditorEvents,
    private val accessScopeSource: AccessScopeSource,
    private val instrumentSource: InstrumentSource,
    private val userRepository: UserRepository,
    private val documentRepository: DocumentRepository,
    private val editorStateProvider: EditorStateProvider,
    private val permissionsRepository: PermissionsRepository,
    private val groupSyncRepository: GroupSyncRepository,
    private val remoteSource: RemoteSource,
    private val navigator: AnalyticsEvents
) : EditorScreen {

    /**
     * Reports the signer editing under the fixed source name "role-bar".
     */
    override fun onRoleBarClicked() {
        view.onEditSignersTapped("role-bar")
    }

    override fun onDocumentInfoClicked(documentId: String) {
        view.trackDocumentInfoClicked()
    }

    /**
     * Only a text tool that is still not complete when editing ends counts as a cancelled empty
     * text; a complete one sends nothing.
     */
    override fun onTextToolEdited(element: PageElement<Tool<TextTool>>) {
        if (!element.instrument.isComplete) {
            view.onTextEmptyCanceled()
        }
    }

    override fun onUndoClicked() {
        view.trackUndoClicked()
    }

    /**
     * Sends the same tap event as onElementTapped: the five common editor-state parameters first,
     * then the element name, such as "signature-field" or "text-tool", last.
     */
    override fun onElementSelected(element: PageElement<out Element>) {
        val documentType = elementName(element)
        editorStateProvider.getEditorState()
            .doOnSuccess { params ->
                view.onAddedInstrumentTapped(
                    params.documentType(),
                    params.inviteMode(),
                    params.documentState(),
                    params.hasIntroPage(),
                    params.assureSigningPartner(),
                    documentType
                )
            }
            .subscribeOnIoMain()
    }

    override fun onRedoClicked() {
        view.trackRedoClicked()
    }

    /**
     * Reads the open reasons once. Inside map it derives every mode flag, fires the mode-specific
     * events and starts the permission, invite and group subscriptions. map then yields whether a
     * signature is required and whether the document is a merged group, and the delayed
     * doOnSuccess uses that pair.
     */
    override fun onEditorOpened(documentId: String, senderRole: String) {
        accessScopeSource.fetchPermissions()
            .map { reasons ->
                val inPersonSignMode = reasons.contains(EditorOpenReason.IN_PERSON_SIGNING)
                // Uses the no-argument getFields; an empty result is what lets FREE_FORM count as
                // free-form edit mode.
                val noFields = instrumentSource.getFields().isEmpty()
                val freeForm = reasons.contains(EditorOpenReason.FREE_FORM)
                val fillFields = reasons.contains(EditorOpenReason.FILL_FIELDS)
                val kiosk = reasons.contains(EditorOpenReason.KIOSK)
                val template = reasons.contains(EditorOpenReason.TEMPLATE)

                // Example: reasons [FREE_FORM, FILL_FIELDS] with no fields make this true and
                // fillFieldsEditMode below false, because the two edit modes exclude each other
                // and TEMPLATE turns both off.
                val freeformEditMode =
                    reasons.contains(EditorOpenReason.FREE_FORM) && noFields && !template

                val fillFieldsEditMode =
                    reasons.contains(EditorOpenReason.FILL_FIELDS) && !freeformEditMode && !template

                // True when any tool carries SignatureTool details; it feeds both the
                // editor-opened event and signatureRequired.
                val hasMyself = instrumentSource.getTools().any { tool ->
                    tool.instrument.toolDetails is SignatureTool
                }

                // The create-document events depend on this flag only when fill-fields edit mode
                // is off; see the else-if below.
                val makeTemplateMode = reasons.contains(EditorOpenReason.CREATE_DOCUMENT)
                if (freeformEditMode) {
                    navigator.onFreeFormOpened()
                    view.trackFreeFormOpened(documentId)
                }
                if (fillFieldsEditMode) {
                    navigator.onFillFieldsOpened()
                }
                // Sample documents are recognised only by this id prefix, and only when the
                // document was opened for creation.
                if (makeTemplateMode && documentId.startsWith("new-document-sample-")) {
                    navigator.onSampleDocumentOpened()
                }
                // withAccess calls back once for each subscription state emitted, so this event
                // may arrive after the rest of this block has run.
                withAccess { hasAccess ->
                    view.trackEditorOpened(documentId, inPersonSignMode, hasMyself, hasAccess)
                }
                // Template fill needs TEMPLATE plus FREE_FORM or FILL_FIELDS, with no KIOSK; for
                // example, [TEMPLATE, KIOSK, FILL_FIELDS] sends nothing here.
                if (template && !kiosk && (freeForm || fillFields)) {
                    view.trackTemplateFillOpened(documentId, senderRole)
                }
                // These subscriptions start in this order but run on their own, so their events
                // are not ordered against each other or against the delayed event below.
                subscribeEditModePermissions(documentId, reasons)
                subscribeInviteMode(reasons, documentId)
                if (reasons.contains(EditorOpenReason.MERGED_GROUP)) {
                    subscribeGroupDocumentModePermissions(documentId, reasons)
                }

                // The sign-mode event needs at least one field, while the fill-fields events are
                // sent either way.
                if (fillFieldsEditMode) {
                    if (!noFields) {
                        postModeFillField(documentId)
                    }
                    navigator.onFillFieldsOpened()
                    subscribeFillFieldsMode(documentId)
                } else if (makeTemplateMode) {
                    navigator.onCreateDocumentOpened()
                    navigator.onDocumentCreated(documentId)
                    postCreateDocumentOpened()
                }
                // Example: a signature tool present with reasons [MY_SELF] gives true; adding
                // IN_PERSON_SIGNING, FILL_FIELDS or FREE_FORM gives false.
                val signatureRequired = hasMyself && !inPersonSignMode && !fillFields && !freeForm
                // The pair passes through a 200 ms delay, so the signing-required events come
                // after everything sent synchronously inside map.
                Pair(signatureRequired, isMergedGroup(reasons))
            }
            .delay(200L, TimeUnit.MILLISECONDS)
            .doOnSuccess { (signatureRequired, isMergedGroup) ->
                if (signatureRequired) {
                    // Group documents get only the group event; single documents get both the view
                    // event and the navigator event.
                    if (isMergedGroup) {
                        view.trackGroupSigningRequired()
                    } else {
                        view.trackSigningRequired(documentId)
                        navigator.onSigningRequired()
                    }
                }
            }
            .subscribeOnIoMain()
    }

    /**
     * Only the two download subtypes are reported and every other subtype is ignored. A single
     * document sends both the generic export and the by-id export, while a group sends only the
     * group export.
     */
    override fun onDownloadEvent(event: DownloadEvents.DocumentActionSubtype) {
        when (event) {
            is DownloadEvents.DownloadDocument -> {
                val action = DocumentAction.DOWNLOAD
                navigator.trackDocumentExported(action)
                navigator.trackDocumentExportedById(action, event.documentId.value)
            }

            is DownloadEvents.DownloadDocumentGroup -> {
                navigator.trackDocGroupExported(DocumentAction.DOWNLOAD)
            }

            else -> Unit
        }
    }

    /**
     * The one-tap count is taken at once; the removal event waits for the editor state.
     */
    override fun onElementDeleted(element: PageElement<*>) {
        countElementRemoved(element)
        val documentType = elementName(element)
        editorStateProvider.getEditorState()
            .doOnSuccess { params ->
                view.onAddedInstrumentRemoved(
                    params.documentType(),
                    params.inviteMode(),
                    params.documentState(),
                    params.hasIntroPage(),
                    params.assureSigningPartner(),
                    documentType
                )
            }
            .subscribeOnIoMain()
    }

    /**
     * Only Open events are tracked. The field name is worked out inside the callback, after the
     * state arrives.
     */
    override fun onFieldEvent(event: FieldKind) {
        if (event is FieldKind.Open) {
            val field = event.element
            editorStateProvider.getEditorState()
                .doOnSuccess { params ->
                    view.trackFieldMapped(
                        params.documentType(),
                        params.inviteMode(),
                        params.documentState(),
                        params.hasIntroPage(),
                        params.assureSigningPartner(),
                        elementName(field)
                    )
                }
                .subscribeOnIoMain()
        }
    }

    override fun onZoomClicked() {
        view.trackZoomClicked()
    }

    /**
     * The sheet variant shown depends only on whether MERGED_GROUP is among the open reasons.
     */
    override fun onDoneClicked() {
        accessScopeSource.fetchPermissions()
            .doOnSuccess { reasons ->
                if (isMergedGroup(reasons)) {
                    view.onDgEditorDoneSheetOpened()
                } else {
                    view.onEditorDoneSheetOpened()
                }
            }
            .subscribeOnIoMain()
    }

    /**
     * Roles are read without forcing a refresh, and each role id is matched against the document's
     * fields by role. With roles [a, b, c] and fields assigned to a and c, the result is 2 filled
     * and 1 not filled. A role id listed twice is counted twice.
     */
    override fun onRolesRequested(documentId: String) {
        roleRepository.getRoles(documentId, forceUpdate = false)
            .map { roles ->
                roles.map { role ->
                    role.id
                }.let { requiredRoles ->
                    var filled = 0
                    var notFilled = 0
                    // getFields(documentId) is called anew for each role, so every role is checked
                    // against the fields current at that moment.
                    requiredRoles.forEach { requiredRole ->
                        val fields = instrumentSource.getFields(documentId)
                            .filter { field ->
                                field.instrument.role.id.value == requiredRole
                            }
                        if (fields.isNotEmpty()) {
                            filled += 1
                        } else {
                            notFilled += 1
                        }
                    }
                    filled to notFilled
                }
            }
            .doOnSuccess { (filledFields, notFilledFields) ->
                view.onSentTapped(filledFields, notFilledFields)
            }
            .subscribeOnIoMain()
    }

    /**
     * The name is taken from the element source up front. A clipped render is handled like a
     * deletion, being counted and reported as removed; any other render is reported as an edit.
     */
    override fun onElementRendered(event: RenderAction) {
        val element = event.element.source
        val documentType = elementName(element)
        editorStateProvider.getEditorState()
            .doOnSuccess { params ->
                if (event is RenderAction.ClippedElement) {
                    countElementRemoved(element)
                    postElementDeleted(params, documentType)
                } else {
                    postElementEdited(params, documentType)
                }
            }
            .subscribeOnIoMain()
    }

    /**
     * hasFields() is read when the state arrives, not at the moment of the tap.
     */
    override fun onSignClicked() {
        editorStateProvider.getEditorState()
            .doOnSuccess { params ->
                view.onEditorDoneTapped(
                    params.documentType(),
                    params.inviteMode(),
                    params.documentState(),
                    params.hasIntroPage(),
                    hasFields(),
                    params.assureSigningPartner()
                )
            }
            .subscribeOnIoMain()
    }

    override fun onSheetActionSelected(action: SheetOption, documentId: String) {
        // Actions not listed map to null, so the done-action event carries a null value for them.
        val button: ActionButton? = when (action) {
            SheetAction.SAVE,
            SheetAction.SAVE_CHANGES,
            SheetAction.SAVE_TEMPLATE,
            -> SaveDocument()

            SheetAction.INVITE_TO_SIGN,
            SheetAction.INVITE_TO_SIGN_NEW,
            SheetAction.INVITE_TO_SIGN_SEND,
            -> InviteToSign()

            SheetAction.EMAIL_TO_COPY,
            SheetAction.EMAIL_TO_COPY_EDITOR,
            -> EmailCopy()

            SheetAction.SHARE,
            SheetAction.SHARE_EDITOR,
            -> Share()

            SheetAction.EXPORT_TO_CLOUDS -> ExportToCloud()
            SheetAction.PRINT -> Print()
            SheetAction.MAKE_TEMPLATE -> MakeTemplate()

            SheetAction.CLOSE_DOCUMENT,
            SheetAction.CLOSE_TEMPLATE,
            SheetAction.CLOSE_AND_DELETE,
            SheetAction.CLOSE_AND_DISCARD,
            -> CloseDocument()

            else -> null
        }
        // The safe call keeps null for unmapped actions instead of failing.
        val documentType = button?.value
        editorStateProvider.getEditorState()
            .doOnSuccess { params ->
                view.onDoneActionTapped(
                    params.documentType(),
                    params.inviteMode(),
                    params.documentState(),
                    params.hasIntroPage(),
                    hasFields(),
                    params.assureSigningPartner(),
                    documentType
                )
            }
            .subscribeOnIoMain()
        // Each of these starts its own chain, so the invite, sheet-tracker, experiment and
        // edit-mode events are independent of the done-action event above and of each other.
        subscribeInviteAction(action)
        subscribeEditorDone(action)
        postSheetActionClicked(action)
        subscribeSheetActionReasons(action)
        subscribeSheetActionMode(action, documentId)
    }

    override fun onSheetActionStarted(action: SheetOption) {
        // Export events go out only for share, print and the two email actions, as the group or
        // document variant according to MERGED_GROUP.
        val documentAction = when (action) {
            SheetAction.SHARE -> DocumentAction.SHARE
            SheetAction.PRINT -> DocumentAction.PRINT
            SheetAction.EMAIL_TO_COPY,
            SheetAction.EMAIL_TO_COPY_EDITOR,
            -> DocumentAction.EMAIL

            else -> null
        }
        if (documentAction != null) {
            accessScopeSource.fetchPermissions()
                .doOnSuccess { reasons ->
                    if (isMergedGroup(reasons)) {
                        navigator.trackDocGroupExported(documentAction)
                    } else {
                        navigator.trackDocumentExported(documentAction)
                    }
                }
                .subscribeOnIoMain()
        }
        // MAKE_TEMPLATE also reports the template creation, together with the user's subscription
        // flag.
        if (action == SheetAction.MAKE_TEMPLATE) {
            withAccess(navigator::trackAndroidTemplateCreated)
        }
    }

    override fun onInstrumentAdded(item: InstrumentBarItem) {
        // barInstrumentType runs synchronously here. A resource item whose tool type has no
        // mapping throws IllegalArgumentException before the counting and typed events are
        // reached.
        postInstrumentAdded(barInstrumentType(item).value)
        countInstrumentAdded(item)
        postInstrumentType(item)
    }

    /**
     * Sends the same event as onElementSelected, so both paths report a tap on an added
     * instrument.
     */
    override fun onElementTapped(element: PageElement<out Element>) {
        val documentType = elementName(element)
        editorStateProvider.getEditorState()
            .doOnSuccess { params ->
                view.onAddedInstrumentTapped(
                    params.documentType(),
                    params.inviteMode(),
                    params.documentState(),
                    params.hasIntroPage(),
                    params.assureSigningPartner(),
                    documentType
                )
            }
            .subscribeOnIoMain()
    }

    override fun onPreviewClicked() {
        editorStateProvider.getEditorState()
            .doOnSuccess { params ->
                view.onSettingsTapped(
                    params.documentType(),
                    params.inviteMode(),
                    params.documentState(),
                    params.hasIntroPage(),
                    hasFields(),
                    params.assureSigningPartner()
                )
            }
            .subscribeOnIoMain()
    }

    /**
     * The name is computed inside the callback from the copied element passed in.
     */
    override fun onElementCopied(element: PageElement<*>) {
        editorStateProvider.getEditorState()
            .doOnSuccess { params ->
                view.onAddedInstrumentDuplicated(
                    params.documentType(),
                    params.inviteMode(),
                    params.documentState(),
                    params.hasIntroPage(),
                    params.assureSigningPartner(),
                    elementName(element)
                )
            }
            .subscribeOnIoMain()
    }

    /**
     * Unlike onInstrumentAdded, the name comes from the placed element. A completed tool is
     * therefore named "...-filled" and is not counted as an added tool.
     */
    override fun onElementAdded(element: PageElement<*>) {
        postInstrumentAdded(elementName(element))
        countElementAdded(element)
    }

    override fun onElementChanged(element: PageElement<*>) {
        val documentType = elementName(element)
        editorStateProvider.getEditorState()
            .doOnSuccess { params -> postElementEdited(params, documentType) }
            .subscribeOnIoMain()
    }

    override fun onInstrumentSelected(item: InstrumentBarItem) {
        // As in onInstrumentAdded, the bar type is resolved before any chain starts and throws for
        // unmapped tool types.
        val documentType = barInstrumentType(item).value
        editorStateProvider.getEditorState()
            .doOnSuccess { params ->
                view.onInstrumentSelected(
                    params.documentType(),
                    params.inviteMode(),
                    params.documentState(),
                    params.hasIntroPage(),
                    params.assureSigningPartner(),
                    documentType
                )
            }
            .subscribeOnIoMain()
    }

    override fun onMoreClicked() {
        view.onThreeDotTapped()
    }

    override fun onDocumentsLoaded(documents: List<DocumentId>) {
        // documents.first() throws NoSuchElementException on an empty list. Only the first
        // document decides whether the user is an invited recipient, through hasInvites().
        val isMyRecipient = documentRepository.findById(documents.first().value)
            .map { it.raw }
            .map { document: Document -> document.hasInvites() }
        // zip waits for both the open reasons and the recipient flag. Inside it the kiosk,
        // editor-entered and source-loading work starts, and then the reasons flow on to
        // groupSyncRepository.sync, whose completion or failure ends this chain.
        Single.zip(accessScopeSource.fetchPermissions(), isMyRecipient) { reasons: List<EditorOpenReason>, myRecipient: Boolean ->
            if (reasons.contains(EditorOpenReason.KIOSK)) {
                withAccess(navigator::trackAndroidKioskLaunched)
            }
            postSigningStarted(reasons, myRecipient)
            subscribeSourceLoading(reasons, documents)
            reasons
        }
            .flatMapCompletable { reasons -> groupSyncRepository.sync(documents, reasons) }
            .subscribeCompletableOnIoMain()
        // Runs in parallel with the chain above and is the only place that sends documentSource().
        editorStateProvider.getEditorState()
            .doOnSuccess { params ->
                view.onEditorOpened(
                    params.documentType(),
                    params.inviteMode(),
                    params.documentState(),
                    params.hasIntroPage(),
                    hasFields(),
                    params.assureSigningPartner(),
                    params.documentSource()
                )
            }
            .subscribeOnIoMain()
    }

    private fun subscribeInviteAction(action: SheetOption) {
        // Only invite actions pass. The signer state is FreeForm when getFields() is empty, and
        // INVITE_TO_SIGN_SEND is the only action reported as EditorSend.
        if (action.isInviteAction) {
            accessScopeSource.fetchPermissions()
                .doOnSuccess { reasons ->
                    val signerRole = if (instrumentSource.getFields().isEmpty()) {
                        RecipientsState.FreeForm()
                    } else {
                        RecipientsState.WithFields()
                    }
                    val documentMode = if (action == SheetAction.INVITE_TO_SIGN_SEND) {
                        InviteFlow.EditorSend()
                    } else {
                        InviteFlow.EditorAction()
                    }
                    if (isMergedGroup(reasons)) {
                        navigator.trackDocGroupInviteToSignIntention(signerRole, documentMode)
                    } else {
                        navigator.trackInviteToSignIntention(signerRole, documentMode)
                    }
                }
                .subscribeOnIoMain()
        }
    }

    private fun subscribeEditorDone(action: SheetOption) {
        // Runs for every sheet action, including ones with no analytics button; the tracker gets
        // the editor screen and the group flag.
        accessScopeSource.fetchPermissions()
            .doOnSuccess { reasons ->
                sheetActionTracker.track(action, ActionScreen.EDITOR, isMergedGroup(reasons))
            }
            .subscribeOnIoMain()
    }

    private fun postSheetActionClicked(action: SheetOption) {
        // This when has no else, so actions not listed here, such as SHARE or PRINT, send nothing
        // from this method.
        when (action) {
            SheetAction.INVITE_TO_SIGN,
            SheetAction.INVITE_TO_SIGN_NEW,
            SheetAction.INVITE_TO_SIGN_SEND,
            -> {
                val docMode = if (instrumentSource.getFields().isEmpty()) {
                    RecipientsState.FreeForm()
                } else {
                    RecipientsState.WithFields()
                }
                view.onDoneMenuInviteTapped(docMode)
            }
            SheetAction.MAKE_TEMPLATE -> view.onDoneMenuTemplateTapped()
            SheetAction.FINISH_SIGNING -> view.onDoneMenuFinishSigningTapped()
            SheetAction.SAVE_DRAFT -> view.onDoneMenuSaveDraftTapped()
            SheetAction.CLOSE_DOCUMENT,
            SheetAction.CLOSE_TEMPLATE,
            SheetAction.CLOSE_AND_DELETE,
            SheetAction.CLOSE_AND_DISCARD,
            -> view.onDoneMenuCloseNDiscardTapped()
            SheetAction.SAVE,
            SheetAction.SAVE_CHANGES,
            SheetAction.SAVE_TEMPLATE,
            -> view.onDoneMenuSaveAndCloseTapped()
        }
    }

    private fun subscribeSheetActionMode(
        action: SheetOption,
        documentId: String
    ) {
        // Waits for both the editor mode and the open reasons before calling
        // postSheetActionSelected, which drops everything outside edit mode.
        permissionsRepository
            .loadMode(documentId)
            .zipWith(accessScopeSource.fetchPermissions()) { mode, reasons -> Pair(mode, reasons) }
            .doOnSuccess { (mode, reasons) ->
                postSheetActionSelected(action, mode, reasons)
            }
            .subscribeOnIoMain()
    }

    private fun subscribeSheetActionReasons(action: SheetOption) {
        // Hands the action and the open reasons to the one-tap experiment helper.
        accessScopeSource.fetchPermissions()
            .doOnSuccess { reasons ->
                OneTapInstrumentAddFlag.onSheetAction(action, reasons)
            }
            .subscribeOnIoMain()
    }

    private fun withAccess(function: (Boolean) -> Unit) {
        // Calls function with the subscribed flag of each subscription state emitted, so the
        // callback runs once per emission rather than once per call.
        userRepository
            .observeSubscription()
            .map { state -> function(state.subscribed) }
            .subscribeOnIoMain()
    }

    private fun postInstrumentType(item: InstrumentBarItem) {
        val kind = item.type
        // Only NamedItemType entries report here. Signature, initials and stamp share one event,
        // text and date each have their own, and the rest send nothing.
        if (kind !is InstrumentBarItem.ItemType.ResourceItemType && kind is InstrumentBarItem.ItemType.NamedItemType) {
            when (kind.metadataType) {
                FieldType2.SIGNATURE,
                FieldType2.INITIALS,
                FieldType2.STAMP,
                -> view.onSignatureFieldAdded()

                FieldType2.TEXT -> view.onTextFieldAdded()
                FieldType2.DATE -> view.onDateFieldAdded()
                else -> Unit
            }
        }
    }

    private fun userTypeOf(list: List<EditorOpenReason>): UserType {
        // A user counts as a guest only when GUEST_USER is present; an empty list gives
        // REGISTERED.
        return if (list.contains(EditorOpenReason.GUEST_USER)) {
            UserType.GUEST
        } else {
            UserType.REGISTERED
        }
    }

    private fun postCreateDocumentOpened() {
        editorStateProvider.getEditorState()
            .doOnSuccess { params ->
                val hasTools = instrumentSource.getTools().isNotEmpty()
                view.onDocCreatedUploaded(params.inviteMode(), hasFields(), hasTools)
            }
            .subscribeOnIoMain()
    }

    /**
     * The first match wins, in the order MY_SELF, MY_SELF_AND_OTHERS, KIOSK, in-person, invite.
     * For example, [KIOSK, IN_PERSON_SIGNING] gives IN_KIOSK, and [TEMPLATE, FILL_FIELDS] gives
     * IN_PERSON_SIGNING even when isMyRecipient is true. No match returns null.
     */
    private fun recipientModeOf(
        editorState: List<EditorOpenReason>,
        isMyRecipient: Boolean
    ): RecipientMode? {
        val myself = editorState.contains(EditorOpenReason.MY_SELF)
        val withOthers = editorState.contains(EditorOpenReason.MY_SELF_AND_OTHERS)
        val inKiosk = editorState.contains(EditorOpenReason.KIOSK)
        val fillOrFreeForm = editorState.contains(EditorOpenReason.FILL_FIELDS) ||
            editorState.contains(EditorOpenReason.FREE_FORM)
        val inPersonSigning =
            editorState.contains(EditorOpenReason.IN_PERSON_SIGNING) ||
                (editorState.contains(EditorOpenReason.TEMPLATE) && fillOrFreeForm)
        // Example: [FILL_FIELDS] with isMyRecipient true gives INVITE_SIGNING; with false the
        // result is null.
        val inviteSigning = fillOrFreeForm && isMyRecipient
        return when {
            myself -> RecipientMode.MYSELF
            withOthers -> RecipientMode.MYSELF_AND_OTHERS
            inKiosk -> RecipientMode.IN_KIOSK
            inPersonSigning -> RecipientMode.IN_PERSON_SIGNING
            inviteSigning -> RecipientMode.INVITE_SIGNING
            else -> null
        }
    }

    /**
     * Names for field bar entries. DATE uses the Text type with "date-field", and FORMULA is
     * "formula-field" here even though a placed formula field is named "calculated-field".
     */
    private fun fieldInstrumentType(type: FieldType2): InstrumentType =
        when (type) {
            FieldType2.SIGNATURE -> Signature2("signature-field")
            FieldType2.INITIALS -> Initials("initial-field")
            FieldType2.STAMP -> Stamp("stamp-field")
            FieldType2.TEXT -> Text2("text-field")
            FieldType2.DATE -> Text2("date-field")
            FieldType2.RADIOGROUP -> RadioGroup2("radio-field")
            FieldType2.CHECKMARK ->
                Checkmark("checkmark-field")
            FieldType2.DROPDOWN -> Dropdown("dropdown-field")
            FieldType2.FORMULA -> Formula2("formula-field")
            FieldType2.ATTACHMENT -> File2("attachment-field")
        }

    /**
     * Names for placed fields. A TextField reports "date-field" when isValid is true and
     * "text-field" otherwise.
     */
    private fun instrumentTypeOf(field: Field): InstrumentType =
        when (field) {
            is SignatureField -> {
                when (field.type) {
                    SignatureType.SIGNATURE -> Signature2("signature-field")
                    SignatureType.INITIALS -> Initials("initial-field")
                    SignatureType.STAMP -> Stamp("stamp-field")
                }
            }

            is TextField ->
                Text2((if (field.isValid) "date" else "text") + "-field")

            is RadioGroupField -> RadioGroup2("radio-field")

            is CheckmarkField -> Checkmark("checkmark-field")

            is DropdownField -> Dropdown("dropdown-field")

            is FormulaField ->
                Formula2("calculated-field")

            is AttachmentField -> File2("attachment-field")
        }

    private fun barInstrumentType(item: InstrumentBarItem): InstrumentType {
        // Field entries go through fieldInstrumentType and resource entries through
        // toolInstrumentType, which can throw.
        return when (item.type) {
            is InstrumentBarItem.ItemType.NamedItemType ->
                fieldInstrumentType(item.type.metadataType)

            is InstrumentBarItem.ItemType.ResourceItemType ->
                toolInstrumentType(item.type.metadataType)
        }
    }

    private fun postSigningStarted(
        list: List<EditorOpenReason>,
        myRecipient: Boolean
    ) {
        // Both the user type and the recipient mode come from the open reasons; only the group
        // flag decides which event is sent.
        val userType = userTypeOf(list)
        val recipientMode = recipientModeOf(list, myRecipient)
        if (isMergedGroup(list)) {
            view.onDgEditorEntered(userType, recipientMode)
        } else {
            view.onEditorEntered(userType, recipientMode)
        }
    }

    /**
     * Only six tool subtypes map, and a date tool uses the Date type where a date field uses Text.
     * Any other subtype throws IllegalArgumentException with the type in its message.
     */
    private fun toolInstrumentType(type: ToolType): InstrumentType =
        when (type) {
            is ToolType.Signature -> Signature2("signature-tool")

            is ToolType.Initials -> Initials("initial-tool")

            is ToolType.Stamp -> Stamp("stamp-tool")

            is ToolType.Text -> Text2("text-tool")

            is ToolType.Checkmark -> Checkmark("checkmark-tool")

            is ToolType.Date -> DateField("date-tool")

            else -> throw IllegalArgumentException("Tool type $type is not supported by analytics")
        }

    /**
     * Builds "<kind>-filled" for a complete tool and "<kind>-tool" otherwise. For example, an
     * incomplete initials tool gives "initial-tool", and a complete text tool linked to a dropdown
     * field gives "dropdown-filled".
     */
    @Suppress("UNCHECKED_CAST")
    private fun toolElementName(element: PageElement<out Tool<*>>): String {
        val tool = element.instrument
        // The unchecked cast in the TextTool branch holds because the details were just matched as
        // TextTool.
        val result = when (val details = tool.toolDetails) {
            is SignatureTool -> {
                when (details.type) {
                    SignatureType.SIGNATURE -> "signature"
                    SignatureType.INITIALS -> "initial"
                    SignatureType.STAMP -> "stamp"
                }
            }

            is TextTool -> textToolName(element as PageElement<Tool<TextTool>>)

            is CheckmarkTool -> "checkmark"

            is RadioGroupTool -> "radio"

            is AttachmentTool -> "attachment"
        }
        return result + "-" + if (tool.isComplete) "filled" else "tool"
    }

    private fun isMergedGroup(list: List<EditorOpenReason>) =
        list.contains(EditorOpenReason.MERGED_GROUP)

    private fun isSignMode(documentId: String) =
        permissionsRepository.loadMode(documentId).map { mode ->
            mode == EditorMode.SIGN
        }

    private fun isInviteSignMode(documentId: String) =
        permissionsRepository.loadMode(documentId).map { mode ->
            mode == EditorMode.EDIT
        }

    private fun countInstrumentAdded(item: InstrumentBarItem) {
        // Bar additions always count: field entries as fields and resource entries as tools.
        when (item.type) {
            is InstrumentBarItem.ItemType.NamedItemType -> OneTapInstrumentAddFlag.trackFieldAdded()

            is InstrumentBarItem.ItemType.ResourceItemType -> OneTapInstrumentAddFlag.trackToolAdded()
        }
    }

    private fun countElementAdded(element: PageElement<*>) {
        // Fields always count, but tools count only while not complete, so placing a completed
        // tool counts nothing.
        when {
            element.instrument is FieldElement<*> ->
                OneTapInstrumentAddFlag.trackFieldAdded()

            element.instrument is Tool<*> && !element.instrument.isComplete ->
                OneTapInstrumentAddFlag.trackToolAdded()
        }
    }

    private fun countElementRemoved(element: PageElement<*>) {
        // Mirrors countElementAdded, so removing a completed tool is not counted.
        when {
            element.instrument is FieldElement<*> ->
                OneTapInstrumentAddFlag.trackFieldRemoved()

            element.instrument is Tool<*> && !element.instrument.isComplete ->
                OneTapInstrumentAddFlag.trackToolRemoved()
        }
    }

    private fun subscribeSourceLoading(
        list: List<EditorOpenReason>,
        sourceIds: List<DocumentId>
    ) {
        // Works from the first document's id. Group documents report their invite type through
        // subscribeGroupSource. Other documents need a navigation target, and with none return@map
        // leaves the lambda without subscribing anything.
        permissionsRepository.loadMode(sourceIds.first().value)
            .map { mode ->
                val documentId = sourceIds.first().value
                if (isMergedGroup(list)) {
                    subscribeGroupSource(documentId, list)
                } else {
                    subscribeSource(documentId, navigationTargetOf(list) ?: return@map, list)
                }
            }
            .subscribeOnIoMain()
    }

    private fun subscribeGroupSource(
        documentId: String,
        reasons: List<EditorOpenReason>
    ) {
        // Sends the group signing event with each invite type the remote source yields for these
        // reasons.
        remoteSource.observeInviteType(documentId, reasons)
            .doOnSuccess { source ->
                view.onDgOpenedForSigning(source)
            }
            .subscribeMaybeOnIoMain()
    }

    private fun subscribeSource(
        documentId: String,
        mode: NavigationTarget,
        reasons: List<EditorOpenReason>
    ) {
        // Each document invite type is sent together with the navigation target's value.
        remoteSource.observeDocumentInviteType(documentId, reasons)
            .doOnSuccess { source ->
                view.onDocOpenedForSigning(mode.value, source)
            }
            .subscribeMaybeOnIoMain()
    }

    private fun postElementEdited(params: DocumentParams, name: String) {
        // Shared by onElementChanged and onElementRendered; the caller supplies state it has
        // already loaded.
        view.onAddedInstrumentEdited(
            params.documentType(),
            params.inviteMode(),
            params.documentState(),
            params.hasIntroPage(),
            params.assureSigningPartner(),
            name
        )
    }

    private fun postElementDeleted(params: DocumentParams, name: String) {
        // Used for clipped renders, whereas onElementDeleted sends the same event with its own
        // state read.
        view.onAddedInstrumentRemoved(
            params.documentType(),
            params.inviteMode(),
            params.documentState(),
            params.hasIntroPage(),
            params.assureSigningPartner(),
            name
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun elementName(element: PageElement<*>): String {
        // Fields are named by instrumentTypeOf and tools by toolElementName. For example, a placed
        // text field gives "text-field" and an incomplete initials tool gives "initial-tool".
        return when (element.instrument) {
            is FieldElement<*> -> instrumentTypeOf(element.instrument.fieldDetails).value
            is Tool<*> -> toolElementName(element as PageElement<out Tool<*>>)
        }
    }

    /**
     * A filled text tool linked to a dropdown field is reported as "dropdown".
     */
    private fun textToolName(element: PageElement<Tool<TextTool>>): String {
        val tool = element.instrument
        // A date source gives "date", and any other source gives "text".
        val documentType = if (tool.toolDetails.data is TextSource.DateText) {
            "date"
        } else {
            "text"
        }
        // No lookup happens when fieldId is null, and a linked field that is not a dropdown counts
        // as no link.
        val linkedDropdown =
            tool.fieldId?.let { instrumentSource.getField(it, element.documentId.value) }?.let { field ->
                if (field.instrument.fieldDetails is DropdownField) field else null
            }
        // Example: a complete tool linked to a dropdown gives "dropdown"; the same tool when
        // incomplete gives "text" or "date".
        return if (tool.isComplete && linkedDropdown != null) "dropdown" else documentType
    }

    /**
     * Re-evaluated at every call, so each callback sees the fields that exist when it runs.
     */
    private fun hasFields(): Boolean = instrumentSource.getFields().isNotEmpty()

    private fun postModeFillField(documentId: String) {
        // The user is the owner when the document's ownerEmail equals their primaryEmail. Only the
        // first user emission is used, because doOnNext fires before firstOrError ends the inner
        // stream.
        documentRepository.findById(documentId)
            .map { it.raw }
            .flatMap { document: Document ->
                userRepository.loadUser()
                    .map { user -> Pair(document.ownerEmail == user.primaryEmail, document.template) }
                    .doOnNext { (isOwner, isTemplate) ->
                        view.trackSignModeOpened(documentId, isOwner, isTemplate)
                    }
                    .firstOrError()
            }
            .subscribeOnIoMain()
    }

    private fun subscribeFillFieldsMode(documentId: String) {
        // Uses the same owner test as postModeFillField, paired with whether any field exists when
        // the user arrives.
        documentRepository.findById(documentId)
            .map { it.raw }
            .flatMap { document: Document ->
                userRepository.loadUser()
                    .map { user -> Pair(document.ownerEmail == user.primaryEmail, hasFields()) }
                    .doOnNext { (isOwner, hasFields) ->
                        view.trackFillFieldsOpened(documentId, isOwner, hasFields)
                    }
                    .firstOrError()
            }
            .subscribeOnIoMain()
    }

    private fun subscribeEditModePermissions(documentId: String, reasons: List<EditorOpenReason>) {
        // The same signMode source is subscribed once directly and again for each invite type
        // emitted, so every source-loaded event waits on its own mode read.
        val signMode = isSignMode(documentId)
        signMode
            .doOnSuccess { isSign ->
                if (isSign) {
                    navigator.onSigningRequired()
                }
            }
            .subscribeOnIoMain()
        remoteSource.observeDocumentInviteType(documentId, reasons)
            .flatMapSingle { source ->
                signMode.doOnSuccess { isSign ->
                    if (isSign) {
                        navigator.onSourceLoaded(source)
                    }
                }
            }
            .subscribeOnIoMain()
    }

    private fun subscribeInviteMode(reasons: List<EditorOpenReason>, documentId: String) {
        // Invite mode here means the loaded mode is EDIT, and the event carries the group flag.
        isInviteSignMode(documentId)
            .doOnSuccess { isInviteSign ->
                if (isInviteSign) {
                    navigator.onInviteModeOpened(isMergedGroup(reasons))
                }
            }
            .subscribeOnIoMain()
    }

    private fun subscribeGroupDocumentModePermissions(documentId: String, reasons: List<EditorOpenReason>) {
        // Reports the group signing event for each invite type only when the loaded mode is SIGN;
        // onEditorOpened calls this only for MERGED_GROUP.
        val signMode = isSignMode(documentId)
        remoteSource.observeInviteType(documentId, reasons)
            .flatMapSingle { source ->
                signMode.doOnSuccess { isSign ->
                    if (isSign) {
                        view.onDgOpenedForSigning(source)
                    }
                }
            }
            .subscribeOnIoMain()
    }

    private fun postInstrumentAdded(name: String) {
        // Shared by bar additions and placed elements; the name is fixed before the state is read.
        editorStateProvider.getEditorState()
            .doOnSuccess { params ->
                view.onInstrumentAdded(
                    params.documentType(),
                    params.inviteMode(),
                    params.documentState(),
                    params.hasIntroPage(),
                    params.assureSigningPartner(),
                    name
                )
            }
            .subscribeOnIoMain()
    }

    /**
     * Save, close and template choices of the sheet are editor events of edit mode only; the
     * resource is a template when the editor was opened for one.
     */
    private fun postSheetActionSelected(action: SheetOption, mode: EditorMode, reasons: List<EditorOpenReason>) {
        // Example: EDIT mode with reasons [TEMPLATE] and SAVE gives onEditorSaveTapped(TEMPLATE).
        // Any mode other than EDIT sends nothing, and actions not listed fall through silently.
        if (mode != EditorMode.EDIT) return
        val kind = if (reasons.contains(EditorOpenReason.TEMPLATE)) ResourceKind.TEMPLATE else ResourceKind.DOCUMENT
        when (action) {
            SheetAction.SAVE, SheetAction.SAVE_CHANGES, SheetAction.SAVE_TEMPLATE -> view.onEditorSaveTapped(kind)
            SheetAction.MAKE_TEMPLATE -> view.onMakeTemplateTapped()
            // CLOSE_AND_DISCARD has its own event, while the other three close actions share one.
            SheetAction.CLOSE_DOCUMENT, SheetAction.CLOSE_TEMPLATE, SheetAction.CLOSE_AND_DELETE -> view.onEditorCloseTapped(kind)
            SheetAction.CLOSE_AND_DISCARD -> view.onEditorCloseNDiscardTapped(kind)
        }
    }

    /**
     * Where the document was opened from; folder wins over deep link, deep link over push, and
     * null means none of them.
     */
    private fun navigationTargetOf(reasons: List<EditorOpenReason>): NavigationTarget? = when {
        // Example: [SOURCE_PUSH, SOURCE_FOLDER] gives FOLDER.
        reasons.contains(EditorOpenReason.SOURCE_FOLDER) -> NavigationTarget.FOLDER
        reasons.contains(EditorOpenReason.SOURCE_DEEP_LINK) -> NavigationTarget.DEEP_LINK
        reasons.contains(EditorOpenReason.SOURCE_PUSH) -> NavigationTarget.PUSH
        else -> null
    }

    // The analytics parameters in the order the events take them; empty Optionals are sent as
    // null.
    private fun DocumentParams.documentType() = mode
    private fun DocumentParams.inviteMode() = editingType.value
    private fun DocumentParams.documentState() = signingType.value
    private fun DocumentParams.hasIntroPage() = docType
    private fun DocumentParams.assureSigningPartner() = deliveryType.value
    /**
     * Only onDocumentsLoaded sends this value.
     */
    private fun DocumentParams.documentSource() = inviteMode.value

    // Events of this presenter that neither EditorEvents nor AnalyticsEvents (nor the one-tap
    // experiment) holds: nothing is sent for them.
    private fun EditorEvents.trackDocumentInfoClicked(vararg values: Any?) = Unit
    private fun EditorEvents.trackUndoClicked(vararg values: Any?) = Unit
    private fun EditorEvents.trackRedoClicked(vararg values: Any?) = Unit
    private fun EditorEvents.trackZoomClicked(vararg values: Any?) = Unit
    private fun EditorEvents.trackFieldMapped(vararg values: Any?) = Unit
    private fun EditorEvents.trackFreeFormOpened(vararg values: Any?) = Unit
    private fun EditorEvents.trackEditorOpened(vararg values: Any?) = Unit
    private fun EditorEvents.trackTemplateFillOpened(vararg values: Any?) = Unit
    private fun EditorEvents.trackGroupSigningRequired(vararg values: Any?) = Unit
    private fun EditorEvents.trackSigningRequired(vararg values: Any?) = Unit
    private fun EditorEvents.trackSignModeOpened(vararg values: Any?) = Unit
    private fun EditorEvents.trackFillFieldsOpened(vararg values: Any?) = Unit
    /**
     * These take any arguments in the same way, so call sites pass whatever ids or flags they have
     * on hand.
     */
    private fun AnalyticsEvents.onFreeFormOpened(vararg values: Any?) = Unit
    private fun AnalyticsEvents.onFillFieldsOpened(vararg values: Any?) = Unit
    private fun AnalyticsEvents.onSampleDocumentOpened(vararg values: Any?) = Unit
    private fun AnalyticsEvents.onCreateDocumentOpened(vararg values: Any?) = Unit
    private fun AnalyticsEvents.onDocumentCreated(vararg values: Any?) = Unit
    private fun AnalyticsEvents.onSigningRequired(vararg values: Any?) = Unit
    private fun AnalyticsEvents.onSourceLoaded(vararg values: Any?) = Unit
    private fun AnalyticsEvents.onInviteModeOpened(vararg values: Any?) = Unit
    private fun OneTapInstrumentAddFlag.onSheetAction(vararg values: Any?) = Unit
}
