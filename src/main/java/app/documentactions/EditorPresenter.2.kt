package app.documentactions

import access.AccessScopeSource
import actiontypes.ActionScreen
import actiontypes.DocumentAction
import app.analytics.Checkmark
import app.analytics.CloseDocument
import app.analytics.DateField
import app.analytics.Dropdown
import app.analytics.EmailCopy
import app.analytics.ExportToCloud
import app.analytics.File2
import app.analytics.Formula2
import app.analytics.Initials
import app.document.draft.InstrumentType
import app.analytics.InviteToSign
import app.analytics.MakeTemplate
import app.analytics.Print
import app.analytics.RadioGroup2
import app.analytics.RecipientMode
import app.analytics.SaveDocument
import app.analytics.Share
import app.analytics.Signature2
import app.analytics.Stamp
import app.analytics.Text2
import app.analytics.ToolsDelegate
import app.analytics.UserType
import app.document.draft.FieldType2
import app.document.draft.ToolType
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.actions.isInviteAction
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem
import com.meltadex.network.responses.document.Document
import config.AppConfig
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import downloads.DownloadEvents
import editor.feature.EditorOpenReason
import analytics3.AnalyticsEvents
import f90.z
import app.editor.field.AttachmentField
import app.editor.field.AttachmentTool
import app.editor.field.CheckmarkField
import fields.CheckmarkTool
import app.editor.field.DropdownField
import fields.Element
import app.editor.field.Field
import fields.FieldElement
import app.editor.field.FormulaField
import app.editor.field.PageElement
import app.editor.field.RadioGroupField
import app.editor.field.RadioGroupTool
import app.editor.field.SignatureField
import app.editor.field.SignatureTool
import fields.SignatureType
import app.editor.field.TextField
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.editor.field.Tool
import app.instrument.InstrumentSource
import inviteparams.ActionButton
import inviteparams.InviteFlow
import inviteparams.RecipientsState
import flags.OneTapInstrumentAddFlag
import app.editor.instrument.PermissionsRepository
import app.render.RenderAction
import app.signing.role.RoleRepository
import rxutils.subscribeCompletableOnIoMain
import rxutils.subscribeMaybeOnIoMain
import rxutils.subscribeOnIoMain
import app.document.draft.FieldKind
import sheets.SheetOption
import folder.tracking.SheetActionTracker
import app.session2.UserRepository
import java.util.concurrent.TimeUnit

class EditorPresenter(
    private val view: ToolsDelegate,
    private val navigator: AnalyticsEvents,
    private val sheetActionTracker: SheetActionTracker,
    private val accessScopeSource: AccessScopeSource,
    private val recipients: InstrumentSource,
    private val userRepository: UserRepository,
    private val documentRepository: DocumentRepository,
    private val editorStateProvider: EditorStateProvider,
    private val permissionsRepository: PermissionsRepository,
    private val groupSyncRepository: GroupSyncRepository,
    private val remoteSource: RemoteSource,
    private val roleRepository: RoleRepository
) : EditorScreen {

    override fun onRoleBarClicked() {
        view.trackElementClicked("role-bar")
    }

    override fun onDocumentInfoClicked(documentId: String) {
        view.trackDocumentInfoClicked()
    }

    override fun onTextToolEdited(element: PageElement<Tool<TextTool>>) {
        // Only edits to an unfilled text tool are tracked.
        if (!element.element().isFilled()) {
            view.trackTextToolEdited()
        }
    }

    override fun onUndoClicked() {
        view.trackUndoClicked()
    }

    override fun onElementSelected(element: PageElement<out Element>) {
        val documentType = elementName(element)
        editorStateProvider.getDocumentParams()
            .u { params ->
                view.trackElementSelected(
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

    override fun onEditorOpened(documentId: String, senderRole: String) {
        accessScopeSource.getOpenReasons()
            .G { reasons ->
                val inPersonSignMode = reasons.contains(EditorOpenReason.IN_PERSON_SIGNING)
                val noFields = recipients.getFields().isEmpty()
                val freeForm = reasons.contains(EditorOpenReason.FREE_FORM)
                val fillFields = reasons.contains(EditorOpenReason.FILL_FIELDS)
                val kiosk = reasons.contains(EditorOpenReason.KIOSK)
                val template = reasons.contains(EditorOpenReason.TEMPLATE)

                // Free-form mode is reported only when the document has no fields yet and was not
                // opened as a template. If the document has fields, the FREE_FORM reason alone
                // does not count.
                val freeformEditMode =
                    reasons.contains(EditorOpenReason.FREE_FORM) && noFields && !template

                // Fill-fields mode excludes free-form mode and templates, so at most one of the
                // two edit modes is reported per open.
                val fillFieldsEditMode =
                    reasons.contains(EditorOpenReason.FILL_FIELDS) && !freeformEditMode && !template

                // Any placed SignatureTool counts as the current user having something to sign.
                // This includes initials and stamps, because all three share SignatureTool.
                val hasMyself = recipients.getTools().any { tool ->
                    tool.element().details() is SignatureTool
                }

                val makeTemplateMode = reasons.contains(EditorOpenReason.CREATE_DOCUMENT)
                if (freeformEditMode) {
                    navigator.onFreeFormOpened()
                    view.trackFreeFormOpened(documentId)
                }
                if (fillFieldsEditMode) {
                    navigator.onFillFieldsOpened()
                }
                // A sample document is detected only by its id prefix, and only when the editor
                // was opened to create a document.
                if (makeTemplateMode && documentId.startsWith("new-document-sample-")) {
                    navigator.onSampleDocumentOpened()
                }
                withAccess { hasAccess ->
                    view.trackEditorOpened(documentId, inPersonSignMode, hasMyself, hasAccess)
                }
                // Template-fill tracking needs a template opened for filling or free-form editing,
                // outside kiosk mode.
                if (template && !kiosk && (freeForm || fillFields)) {
                    view.trackTemplateFillOpened(documentId, senderRole)
                }
                subscribeEditModePermissions(senderRole, reasons)
                subscribeInviteMode(reasons, senderRole)
                if (reasons.contains(EditorOpenReason.MERGED_GROUP)) {
                    subscribeGroupDocumentModePermissions(senderRole, reasons)
                }

                if (fillFieldsEditMode) {
                    // Sign-mode tracking needs existing fields. The fill-fields navigation and
                    // tracking below still run when there are none.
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
                // A signature is flagged as required only when the user has a signature tool and
                // the editor was opened for none of in-person signing, fill-fields or free-form.
                val signatureRequired = hasMyself && !inPersonSignMode && !fillFields && !freeForm
                // The merged-group flag travels with the result so that the next step can pick
                // between group and single-document tracking without reading the open reasons
                // again.
                Pair(signatureRequired, isMergedGroup(reasons))
            }
            .o(200L, TimeUnit.MILLISECONDS)
            .u { (signatureRequired, isMergedGroup) ->
                if (signatureRequired) {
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

    override fun onDownloadEvent(event: DownloadEvents.DocumentActionSubtype) {
        when (event) {
            is DownloadEvents.DownloadDocument -> {
                val action = DocumentAction.DOWNLOAD
                navigator.onActionCompleted(action)
                navigator.onActionResult(action, event.result())
            }

            is DownloadEvents.DownloadDocumentGroup -> {
                navigator.onActionStarted(DocumentAction.DOWNLOAD)
            }

            else -> Unit
        }
    }

    override fun onElementDeleted(element: PageElement<*>) {
        countElementRemoved(element)
        val documentType = elementName(element)
        editorStateProvider.getDocumentParams()
            .u { params ->
                view.trackElementDeleted(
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

    override fun onFieldEvent(event: FieldKind) {
        if (event is FieldKind.Mapped) {
            val field = event.selection().pageElement()
            editorStateProvider.getDocumentParams()
                .u { params ->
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

    override fun onDoneClicked() {
        accessScopeSource.getOpenReasons()
            .u { reasons ->
                if (isMergedGroup(reasons)) {
                    view.trackGroupDoneClicked()
                } else {
                    view.trackDoneClicked()
                }
            }
            .subscribeOnIoMain()
    }

    override fun onRolesRequested(documentId: String) {
        roleRepository.getRoles(documentId, AppConfig.useCache())
            .G { roles ->
                roles.map { role ->
                    role.roleId()
                }.let { requiredRoles ->
                    var filled = 0
                    var notFilled = 0
                    requiredRoles.forEach { requiredRole ->
                        val fields = recipients.getDocumentFields(documentId)
                            .filter { field ->
                                field.element().role().id() == requiredRole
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
            .u { (filledFields, notFilledFields) ->
                view.trackRolesFilled(filledFields, notFilledFields)
            }
            .subscribeOnIoMain()
    }

    override fun onElementRendered(event: RenderAction) {
        val element = event.element.item()
        val documentType = elementName(element)
        editorStateProvider.getDocumentParams()
            .u { params ->
                if (event.isDeleted()) {
                    // A render that deletes an element adjusts the tally here as well as in
                    // onElementDeleted. Both paths call countElementRemoved.
                    countElementRemoved(element)
                    postElementDeleted(params, documentType)
                } else {
                    postElementEdited(params, documentType)
                }
            }
            .subscribeOnIoMain()
    }

    override fun onSignClicked() {
        editorStateProvider.getDocumentParams()
            .u { params ->
                view.trackSignClicked(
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
        // Sheet actions with no mapping here are still tracked, with a null button value.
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
        val documentType = button?.value
        editorStateProvider.getDocumentParams()
            .u { params ->
                view.trackSheetActionSelected(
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
        // Each of the following calls subscribes on its own, with no ordering between them. None
        // of them depends on another's result.
        subscribeInviteAction(action)
        subscribeEditorDone(action)
        postSheetActionClicked(action)
        subscribeSheetActionReasons(action)
        subscribeSheetActionMode(action, documentId)
    }

    override fun onSheetActionStarted(action: SheetOption) {
        // Only share, print and email actions report a start event. Other actions go through this
        // method without one, except MAKE_TEMPLATE, which reports template creation together with
        // the access flag.
        val documentAction = when (action) {
            SheetAction.SHARE -> DocumentAction.SHARE
            SheetAction.PRINT -> DocumentAction.PRINT
            SheetAction.EMAIL_TO_COPY,
            SheetAction.EMAIL_TO_COPY_EDITOR,
            -> DocumentAction.EMAIL

            else -> null
        }
        if (documentAction != null) {
            navigator.onActionStarted(documentAction)
        }
        if (action == SheetAction.MAKE_TEMPLATE) {
            // The navigator receives the user's full-access flag once hasFullAccess resolves, not
            // at the moment of the click.
            withAccess(navigator::onTemplateCreated)
        }
    }

    override fun onInstrumentAdded(item: InstrumentBarItem) {
        // The analytics name comes from the bar item's kind, which differs from the element names
        // that onElementAdded uses.
        postInstrumentAdded(barInstrumentType(item).value)
        countInstrumentAdded(item)
        postInstrumentType(item)
    }

    override fun onElementTapped(element: PageElement<out Element>) {
        val documentType = elementName(element)
        editorStateProvider.getDocumentParams()
            .u { params ->
                view.trackElementTapped(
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
        editorStateProvider.getDocumentParams()
            .u { params ->
                view.trackPreviewClicked(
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

    override fun onElementCopied(element: PageElement<*>) {
        editorStateProvider.getDocumentParams()
            .u { params ->
                view.trackElementCopied(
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

    override fun onElementAdded(element: PageElement<*>) {
        // Placed elements are named through elementName, so filled tools get the "-filled" suffix.
        postInstrumentAdded(elementName(element))
        countElementAdded(element)
    }

    override fun onInstrumentSelected(item: InstrumentBarItem) {
        val documentType = barInstrumentType(item).value
        editorStateProvider.getDocumentParams()
            .u { params ->
                view.trackInstrumentSelected(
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
        view.trackMoreClicked()
    }

    override fun onDocumentsLoaded(documents: List<DocumentId>) {
        // Only the first document id is used to decide whether the user is a recipient. An empty
        // list throws NoSuchElementException here.
        val isMyRecipient = documentRepository.getDocument(documents.first().id())
            .G { it.document }
            .G { document: Document -> document.isMyRecipient() }
        // Open reasons and the recipient flag are combined so that signing-started tracking sees
        // both. The reasons are then passed on to the group sync.
        z.d0(accessScopeSource.getOpenReasons(), isMyRecipient) { reasons: List<EditorOpenReason>, myRecipient: Boolean ->
            if (reasons.contains(EditorOpenReason.KIOSK)) {
                withAccess(navigator::onKioskStarted)
            }
            postSigningStarted(reasons, myRecipient)
            subscribeSourceLoading(reasons, documents)
            // Returning the reasons makes them the input of the group sync that follows.
            reasons
        }
            .z { reasons -> groupSyncRepository.syncGroup(documents, reasons) }
            .subscribeCompletableOnIoMain()
        // Document-loaded tracking runs independently of the sync chain above.
        editorStateProvider.getDocumentParams()
            .u { params ->
                view.trackDocumentsLoaded(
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
        if (action.isInviteAction()) {
            accessScopeSource.getOpenReasons()
                .u { reasons ->
                    val signerRole = if (recipients.getFields().isEmpty()) {
                        RecipientsState.Empty()
                    } else {
                        RecipientsState.NonEmpty()
                    }
                    // Only INVITE_TO_SIGN_SEND uses the send flow. Every other invite action is
                    // reported as the regular flow.
                    val documentMode = if (action == SheetAction.INVITE_TO_SIGN_SEND) {
                        InviteFlow.Send()
                    } else {
                        InviteFlow.Regular()
                    }
                    if (isMergedGroup(reasons)) {
                        navigator.onGroupInviteClicked(signerRole, documentMode)
                    } else {
                        navigator.onInviteClicked(signerRole, documentMode)
                    }
                }
                .subscribeOnIoMain()
        }
    }

    private fun subscribeEditorDone(action: SheetOption) {
        accessScopeSource.getOpenReasons()
            .u { reasons ->
                sheetActionTracker.trackAction(action, ActionScreen.EDITOR, isMergedGroup(reasons))
            }
            .subscribeOnIoMain()
    }

    private fun postSheetActionClicked(action: SheetOption) {
        // Actions not listed here produce no click event.
        when (action) {
            SheetAction.INVITE_TO_SIGN,
            SheetAction.INVITE_TO_SIGN_NEW,
            SheetAction.INVITE_TO_SIGN_SEND,
            -> {
                val docMode = if (recipients.getFields().isEmpty()) {
                    RecipientsState.Empty()
                } else {
                    RecipientsState.NonEmpty()
                }
                view.trackInviteClicked(docMode)
            }
            SheetAction.MAKE_TEMPLATE -> view.trackMakeTemplateClicked()
            SheetAction.FINISH_SIGNING -> view.trackFinishSigningClicked()
            SheetAction.SAVE_DRAFT -> view.trackSaveDraftClicked()
            SheetAction.CLOSE_DOCUMENT,
            SheetAction.CLOSE_TEMPLATE,
            SheetAction.CLOSE_AND_DELETE,
            SheetAction.CLOSE_AND_DISCARD,
            -> view.trackCloseClicked()
            SheetAction.SAVE,
            SheetAction.SAVE_CHANGES,
            SheetAction.SAVE_TEMPLATE,
            -> view.trackSaveClicked()
        }
    }

    private fun subscribeSheetActionMode(
        action: SheetOption,
        documentId: String
    ) {
        permissionsRepository
            .getDocumentMode(documentId)
            .f0(accessScopeSource.getOpenReasons()) { mode, reasons -> Pair(mode, reasons) }
            .u { (mode, reasons) ->
                navigator.onSheetActionSelected(action, mode, isMergedGroup(reasons))
            }
            .subscribeOnIoMain()
    }

    private fun subscribeSheetActionReasons(action: SheetOption) {
        accessScopeSource.getOpenReasons()
            .u { reasons ->
                OneTapInstrumentAddFlag.onSheetAction(action, reasons)
            }
            .subscribeOnIoMain()
    }

    private fun withAccess(function: (Boolean) -> Unit) {
        userRepository
            .hasFullAccess()
            .G { hasAccess -> function(hasAccess) }
            .subscribeOnIoMain()
    }

    private fun postInstrumentType(item: InstrumentBarItem) {
        val kind = item.kind()
        // Only field items from the instrument bar produce these typed events. Tools and field
        // types other than signature, initials, stamp, text and date are skipped.
        if (kind !is InstrumentBarItem.Kind.Tool && kind is InstrumentBarItem.Kind.Field) {
            when (kind.metadataType) {
                FieldType2.SIGNATURE,
                FieldType2.INITIALS,
                FieldType2.STAMP,
                -> view.trackSignatureInstrumentAdded()

                FieldType2.TEXT -> view.trackTextInstrumentAdded()
                FieldType2.DATE -> view.trackDateInstrumentAdded()
                else -> Unit
            }
        }
    }

    private fun userTypeOf(list: List<EditorOpenReason>): UserType {
        // Any user not marked GUEST_USER in the open reasons is reported as registered.
        return if (list.contains(EditorOpenReason.GUEST_USER)) {
            UserType.GUEST
        } else {
            UserType.REGISTERED
        }
    }

    private fun postCreateDocumentOpened() {
        editorStateProvider.getDocumentParams()
            .u { params ->
                val hasTools = recipients.getTools().isNotEmpty()
                view.trackCreateDocumentOpened(params.inviteMode(), hasFields(), hasTools)
            }
            .subscribeOnIoMain()
    }

    /**
     * Returns null when none of the modes apply.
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
        // A template opened for filling or free-form editing counts as in-person signing, even
        // without IN_PERSON_SIGNING.
        val inPersonSigning =
            editorState.contains(EditorOpenReason.IN_PERSON_SIGNING) ||
                (editorState.contains(EditorOpenReason.TEMPLATE) && fillOrFreeForm)
        val inviteSigning = fillOrFreeForm && isMyRecipient
        // The order of the branches sets priority. MY_SELF wins over all the others, and invite
        // signing applies only when nothing above it matched.
        return when {
            myself -> RecipientMode.MYSELF
            withOthers -> RecipientMode.MYSELF_AND_OTHERS
            inKiosk -> RecipientMode.IN_KIOSK
            inPersonSigning -> RecipientMode.IN_PERSON_SIGNING
            inviteSigning -> RecipientMode.INVITE_SIGNING
            else -> null
        }
    }

    private fun fieldInstrumentType(type: FieldType2): InstrumentType =
        when (type) {
            FieldType2.SIGNATURE -> Signature2("signature-field")
            FieldType2.INITIALS -> Initials("initial-field")
            FieldType2.STAMP -> Stamp("stamp-field")
            FieldType2.TEXT -> Text2("text-field")
            // A date field reports through Text2, with the value "date-field".
            FieldType2.DATE -> Text2("date-field")
            FieldType2.RADIOGROUP -> RadioGroup2("radio-field")
            FieldType2.CHECKMARK ->
                Checkmark("checkmark-field")
            FieldType2.DROPDOWN -> Dropdown("dropdown-field")
            FieldType2.FORMULA -> Formula2("formula-field")
            FieldType2.ATTACHMENT -> File2("attachment-field")
        }

    /**
     * Formula fields report "calculated-field" here, while fieldInstrumentType reports
     * "formula-field" for the same field type.
     */
    private fun instrumentTypeOf(field: Field): InstrumentType =
        when (field) {
            is SignatureField -> {
                when (field.signatureType()) {
                    SignatureType.SIGNATURE -> Signature2("signature-field")
                    SignatureType.INITIALS -> Initials("initial-field")
                    SignatureType.STAMP -> Stamp("stamp-field")
                }
            }

            is TextField ->
                Text2((if (field.isDate()) "date" else "text") + "-field")

            is RadioGroupField -> RadioGroup2("radio-field")

            is CheckmarkField -> Checkmark("checkmark-field")

            is DropdownField -> Dropdown("dropdown-field")

            is FormulaField ->
                Formula2("calculated-field")

            is AttachmentField -> File2("attachment-field")
        }

    /**
     * The kind is read again and cast in each branch. The when has no else branch, so Field and
     * Tool are its only kinds.
     */
    private fun barInstrumentType(item: InstrumentBarItem): InstrumentType {
        return when (item.kind()) {
            is InstrumentBarItem.Kind.Field ->
                fieldInstrumentType((item.kind() as InstrumentBarItem.Kind.Field).metadataType)

            is InstrumentBarItem.Kind.Tool ->
                toolInstrumentType((item.kind() as InstrumentBarItem.Kind.Tool).metadataType)
        }
    }

    private fun postSigningStarted(
        list: List<EditorOpenReason>,
        myRecipient: Boolean
    ) {
        val userType = userTypeOf(list)
        val recipientMode = recipientModeOf(list, myRecipient)
        if (isMergedGroup(list)) {
            view.trackGroupSigningStarted(userType, recipientMode)
        } else {
            view.trackSigningStarted(userType, recipientMode)
        }
    }

    /**
     * Tool types other than the six listed throw IllegalArgumentException. Any bar item with such
     * a tool would throw from onInstrumentAdded and onInstrumentSelected.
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

    @Suppress("UNCHECKED_CAST")
    private fun toolElementName(element: PageElement<out Tool<*>>): String {
        val tool = element.element()
        val result = when (val details = tool.details()) {
            is SignatureTool -> {
                when (details.signatureKind()) {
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
        // The suffix separates a placed tool that still needs input from one the user has already
        // filled. For example, an empty initials tool is reported as "initial-tool" and a filled
        // one as "initial-filled".
        return result + "-" + if (tool.isFilled()) "filled" else "tool"
    }

    private fun isMergedGroup(list: List<EditorOpenReason>) =
        list.contains(EditorOpenReason.MERGED_GROUP)

    /**
     * Each call returns a new chain from getDocumentMode. The chain is evaluated again every time
     * it is subscribed.
     */
    private fun isSignMode(documentId: String) =
        permissionsRepository.getDocumentMode(documentId).G { mode ->
            mode.isSign()
        }

    private fun isInviteSignMode(documentId: String) =
        permissionsRepository.getDocumentMode(documentId).G { mode ->
            mode.isInviteSign()
        }

    private fun countInstrumentAdded(item: InstrumentBarItem) {
        when (item.kind()) {
            is InstrumentBarItem.Kind.Field -> OneTapInstrumentAddFlag.addField()

            is InstrumentBarItem.Kind.Tool -> OneTapInstrumentAddFlag.addTool()
        }
    }

    private fun countElementAdded(element: PageElement<*>) {
        when {
            element.element() is FieldElement<*> ->
                OneTapInstrumentAddFlag.addField()

            // Only unfilled tools count toward the one-tap add tally. A filled tool on the page is
            // content the user entered, not an instrument placed from the bar.
            element.element() is Tool<*> && !(element.element() as Tool<*>).isFilled() ->
                OneTapInstrumentAddFlag.addTool()
        }
    }

    private fun countElementRemoved(element: PageElement<*>) {
        when {
            element.element() is FieldElement<*> ->
                OneTapInstrumentAddFlag.removeField()

            // This mirrors countElementAdded so that the add and remove tallies stay balanced.
            // Removing a filled tool never decrements, because adding one never incremented.
            element.element() is Tool<*> && !(element.element() as Tool<*>).isFilled() ->
                OneTapInstrumentAddFlag.removeTool()
        }
    }

    private fun subscribeSourceLoading(
        list: List<EditorOpenReason>,
        sourceIds: List<DocumentId>
    ) {
        // Only the first document's mode is read. An empty list throws NoSuchElementException.
        permissionsRepository.getDocumentMode(sourceIds.first().id())
            .G { mode ->
                val documentId = sourceIds.first().id()
                // Group documents load the group source. Others load the single source and tag it
                // with the mode id.
                if (isMergedGroup(list)) {
                    subscribeGroupSource(documentId, list)
                } else {
                    subscribeSource(documentId, mode, list)
                }
            }
            .subscribeOnIoMain()
    }

    private fun subscribeGroupSource(
        documentId: String,
        reasons: List<EditorOpenReason>
    ) {
        remoteSource.loadGroupSource(documentId, reasons)
            .f { source ->
                view.trackGroupSourceLoaded(source)
            }
            .subscribeMaybeOnIoMain()
    }

    private fun subscribeSource(
        documentId: String,
        mode: NavigationTarget,
        reasons: List<EditorOpenReason>
    ) {
        remoteSource.loadSource(documentId, reasons)
            .f { source ->
                view.trackSourceLoaded(mode.id(), source)
            }
            .subscribeMaybeOnIoMain()
    }

    private fun postElementEdited(params: DocumentParams, name: String) {
        view.trackElementEdited(
            params.documentType(),
            params.inviteMode(),
            params.documentState(),
            params.hasIntroPage(),
            params.assureSigningPartner(),
            name
        )
    }

    private fun postElementDeleted(params: DocumentParams, name: String) {
        view.trackElementDeleted(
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
        return when (element.element()) {
            is FieldElement<*> -> instrumentTypeOf((element.element() as FieldElement<*>).field()).value
            is Tool<*> -> toolElementName(element as PageElement<out Tool<*>>)
        }
    }

    /**
     * A filled text tool linked to a dropdown field is reported as "dropdown".
     */
    private fun textToolName(element: PageElement<Tool<TextTool>>): String {
        val tool = element.element()
        // The reported name comes from the tool's text format: a date format gives "date",
        // anything else gives "text".
        val documentType = if (tool.details().format() is TextSource.Date) {
            "date"
        } else {
            "text"
        }
        // The linked field is looked up on the same page as this tool. If there is no linked id,
        // the field is not found, or the field is not a dropdown, this value is null.
        val linkedDropdown =
            tool.linkedFieldId()?.let { recipients.findField(it, element.page()) }?.let { field ->
                if (field.element().field() is DropdownField) field else null
            }
        // A linked dropdown only changes the name once the tool is filled. An unfilled tool linked
        // to a dropdown is still reported as "text" or "date", depending on its format.
        return if (tool.isFilled() && linkedDropdown != null) "dropdown" else documentType
    }

    private fun hasFields(): Boolean = recipients.getFields().isNotEmpty()

    private fun postModeFillField(documentId: String) {
        documentRepository.getDocument(documentId)
            .G { it.document }
            .y { document: Document ->
                userRepository.observeUser()
                    .h0 { user -> Pair(document.isOwnedBy(user), document.isTemplate) }
                    .C { (isOwner, isTemplate) ->
                        view.trackSignModeOpened(documentId, isOwner, isTemplate)
                    }
                    .L()
            }
            .subscribeOnIoMain()
    }

    private fun subscribeFillFieldsMode(documentId: String) {
        documentRepository.getDocument(documentId)
            .G { it.document }
            .y { document: Document ->
                userRepository.observeUser()
                    .h0 { user -> Pair(document.isOwnedBy(user), hasFields()) }
                    .C { (isOwner, hasFields) ->
                        view.trackFillFieldsOpened(documentId, isOwner, hasFields)
                    }
                    .L()
            }
            .subscribeOnIoMain()
    }

    private fun subscribeEditModePermissions(documentId: String, reasons: List<EditorOpenReason>) {
        // The same signMode chain is subscribed twice: once here, and once more inside the source
        // callback below.
        val signMode = isSignMode(documentId)
        signMode
            .u { isSign ->
                if (isSign) {
                    navigator.onSigningRequired()
                }
            }
            .subscribeOnIoMain()
        remoteSource.loadSource(documentId, reasons)
            .j { source ->
                signMode.u { isSign ->
                    if (isSign) {
                        navigator.onSourceLoaded(source)
                    }
                }
            }
            .subscribeOnIoMain()
    }

    private fun subscribeInviteMode(reasons: List<EditorOpenReason>, documentId: String) {
        isInviteSignMode(documentId)
            .u { isInviteSign ->
                if (isInviteSign) {
                    navigator.onInviteModeOpened(isMergedGroup(reasons))
                }
            }
            .subscribeOnIoMain()
    }

    private fun subscribeGroupDocumentModePermissions(documentId: String, reasons: List<EditorOpenReason>) {
        // The group source is tracked only in sign mode. This method is called only when the open
        // reasons contain MERGED_GROUP.
        val signMode = isSignMode(documentId)
        remoteSource.loadGroupSource(documentId, reasons)
            .j { source ->
                signMode.u { isSign ->
                    if (isSign) {
                        view.trackGroupSourceLoaded(source)
                    }
                }
            }
            .subscribeOnIoMain()
    }

    private fun postInstrumentAdded(name: String) {
        editorStateProvider.getDocumentParams()
            .u { params ->
                view.trackInstrumentAdded(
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
}
