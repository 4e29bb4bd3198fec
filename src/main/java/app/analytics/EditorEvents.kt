/*
 * Declares the editor's analytics events as an interface of bodiless methods, where each method is
 * one event. Its @TrackEvent pairs an event name string with one or more AnalyticsDispatcher
 * targets, and each parameter's @ParamName gives the key for that argument. The interface holds no
 * state and needs no call order, since every call carries its data only through its arguments.
 * Many Amplitude events repeat one context set of mode, editing-type, signing-type, doc-type and
 * delivery-type, and the enums and value classes of this package supply the argument values. The
 * key string is set apart from the Kotlin parameter name, as editorEntryPoint under editor_enter
 * shows, so renaming a parameter leaves its key as written.
 */
package app.analytics

import analytics3.ParamName
import analytics3.TrackEvent
import app.events.DocGroupType
import app.events.FormKind
import dispatch.AnalyticsDispatcher

interface EditorEvents {
    // region document editor sn-app-editor s
    @TrackEvent(
        eventName = "sn-app-editor-entered",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    /**
     * The parameter is written `as` in backticks because as is a Kotlin keyword. mode may be null,
     * and onDgEditorEntered takes the same two keys under its own event name.
     */
    fun onEditorEntered(
        @ParamName("as") `as`: UserType,
        @ParamName("mode") mode: RecipientMode?
    )

    /**
     * Unlike onEditorEntered, this event goes only to Amplitude. Four of its seven arguments are
     * nullable, and invite-mode appears on no other event here, while with-fields is shared with
     * the settings, upload and done events.
     */
    @TrackEvent(
        eventName = "sn-app-editor-opened",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onEditorOpened(
        @ParamName("mode") mode: EditorMode,
        @ParamName("editing-type") editingType: SidebarSection?,
        @ParamName("signing-type") signingType: SigningMode?,
        @ParamName("doc-type") docType: DocumentKind,
        @ParamName("with-fields") withFields: Boolean,
        @ParamName("delivery-type") deliveryType: DeliveryChannel?,
        @ParamName("invite-mode") inviteMode: InviteTarget?
    )

    /**
     * Differs from onEditorOpened by one letter in both method and event name, yet it is a
     * separate ABTest event carrying only an EditorEntryPoint under editor_enter, so calling the
     * wrong one targets a different dispatcher.
     */
    @TrackEvent(
        eventName = "sn-app-editor-open",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onEditorOpen(
        @ParamName("editor_enter") editorEntryPoint: EditorEntryPoint
    )

    /**
     * FormKind here and the DocGroupType of onChangesSaved come from app.events rather than this
     * package.
     */
    @TrackEvent(
        eventName = "sn-app-done-menu-invite-tap",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onDoneMenuInviteTapped(
        @ParamName("type") type: FormKind
    )

    /**
     * The single and multi variants take source as a free String, not an enum, so the compiler
     * accepts any spelling a caller passes.
     */
    @TrackEvent(
        eventName = "sn-app-dg-single-opened-for-signing",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onSingleDgOpenedForSigning(
        @ParamName("source") source: String
    )

    @TrackEvent(
        eventName = "sn-app-dg-multi-opened-for-signing",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onMultiDgOpenedForSigning(
        @ParamName("source") source: String
    )

    /**
     * Records the item kind as a DocumentItem under type, the same argument shape the
     * invite-completed, first-opened and dg-signed events use.
     */
    @TrackEvent(
        eventName = "sn-app-dg-opened-for-signing",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onDgOpenedForSigning(
        @ParamName("type") type: DocumentItem
    )

    @TrackEvent(
        eventName = "sn-app-editor-changes-saved",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onChangesSaved(
        @ParamName("type") type: DocGroupType
    )

    @TrackEvent(
        eventName = "sn-app-dg-editor-entered",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onDgEditorEntered(
        @ParamName("as") `as`: UserType,
        @ParamName("mode") mode: RecipientMode?,
    )
    // endregion

    // region signature done - check sn-app-editor s
    @TrackEvent(
        eventName = "sn-app-signed-in-person",
        dispatchers = [AnalyticsDispatcher.Segmentation, AnalyticsDispatcher.ABTest]
    )
    /**
     * This event and onDocumentSelfSigned are sent to both Segmentation and ABTest, while the rest
     * of this region goes to Segmentation alone.
     */
    fun onSignedInPerson(
        @ParamName("document_id") documentId: String
    )

    @TrackEvent(
        eventName = "sn-app-document-signed-free-form",
        dispatchers = [AnalyticsDispatcher.Segmentation]
    )
    fun onDocumentSignedFreeForm(
        @ParamName("document_id") documentId: String
    )

    @TrackEvent(
        eventName = "sn-app-document-signed-with-fields",
        dispatchers = [AnalyticsDispatcher.Segmentation]
    )
    fun onDocumentSignedWithFields(
        @ParamName("document_id") documentId: String
    )

    @TrackEvent(
        eventName = "sn-app-signed-self-invite",
        dispatchers = [AnalyticsDispatcher.Segmentation]
    )
    fun onSignedSelfInvite(
        @ParamName("document_id") documentId: String
    )

    @TrackEvent(
        eventName = "sn-app-document-self-signed",
        dispatchers = [AnalyticsDispatcher.Segmentation, AnalyticsDispatcher.ABTest]
    )
    fun onDocumentSelfSigned(
        @ParamName("document_id") documentId: String
    )

    /**
     * Carries both document and template ids. The kiosk launch and upload-failure events take only
     * template_id, and the kiosk upload success event adds document_id again.
     */
    @TrackEvent(
        eventName = "sn-app-template-in-person-signed",
        dispatchers = [AnalyticsDispatcher.Segmentation]
    )
    fun onTemplateInPersonSigned(
        @ParamName("document_id") documentId: String,
        @ParamName("template_id") templateId: String,
    )

    @TrackEvent(
        eventName = "sn-app-kiosk-launched",
        dispatchers = [AnalyticsDispatcher.Segmentation]
    )
    fun onKioskLaunched(
        @ParamName("template_id") templateId: String
    )

    @TrackEvent(
        eventName = "sn-app-kiosk-document-upload-failed",
        dispatchers = [AnalyticsDispatcher.Segmentation]
    )
    fun onKioskDocumentUploadFailed(
        @ParamName("template_id") templateId: String
    )

    @TrackEvent(
        eventName = "sn-app-kiosk-document-uploaded",
        dispatchers = [AnalyticsDispatcher.Segmentation]
    )
    fun onKioskDocumentUploaded(
        @ParamName("document_id") documentId: String,
        @ParamName("template_id") templateId: String
    )
    // endregion

    // region add instruments menu
    @TrackEvent(
        eventName = "sn-app-editor-instrument-selected",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    /**
     * Begins eight instrument events with an identical parameter list. Each takes the five context
     * values of onEditorOpened, without with-fields or invite-mode, plus instrumentsType as a free
     * String.
     */
    fun onInstrumentSelected(
        @ParamName("mode") mode: EditorMode,
        @ParamName("editing-type") editingType: SidebarSection?,
        @ParamName("signing-type") signingType: SigningMode?,
        @ParamName("doc-type") docType: DocumentKind,
        @ParamName("delivery-type") deliveryType: DeliveryChannel?,
        @ParamName("instruments-type") instrumentsType: String,
    )

    @TrackEvent(
        eventName = "sn-app-editor-instrument-added",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onInstrumentAdded(
        @ParamName("mode") mode: EditorMode,
        @ParamName("editing-type") editingType: SidebarSection?,
        @ParamName("signing-type") signingType: SigningMode?,
        @ParamName("doc-type") docType: DocumentKind,
        @ParamName("delivery-type") deliveryType: DeliveryChannel?,
        @ParamName("instruments-type") instrumentsType: String,
    )

    @TrackEvent(
        eventName = "sn-app-editor-added-instrument-tapped",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onAddedInstrumentTapped(
        @ParamName("mode") mode: EditorMode,
        @ParamName("editing-type") editingType: SidebarSection?,
        @ParamName("signing-type") signingType: SigningMode?,
        @ParamName("doc-type") docType: DocumentKind,
        @ParamName("delivery-type") deliveryType: DeliveryChannel?,
        @ParamName("instruments-type") instrumentsType: String,
    )

    @TrackEvent(
        eventName = "sn-app-editor-added-instrument-moved",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onAddedInstrumentMoved(
        @ParamName("mode") mode: EditorMode,
        @ParamName("editing-type") editingType: SidebarSection?,
        @ParamName("signing-type") signingType: SigningMode?,
        @ParamName("doc-type") docType: DocumentKind,
        @ParamName("delivery-type") deliveryType: DeliveryChannel?,
        @ParamName("instruments-type") instrumentsType: String,
    )

    @TrackEvent(
        eventName = "sn-app-editor-added-instrument-resized",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onAddedInstrumentResized(
        @ParamName("mode") mode: EditorMode,
        @ParamName("editing-type") editingType: SidebarSection?,
        @ParamName("signing-type") signingType: SigningMode?,
        @ParamName("doc-type") docType: DocumentKind,
        @ParamName("delivery-type") deliveryType: DeliveryChannel?,
        @ParamName("instruments-type") instrumentsType: String,
    )

    @TrackEvent(
        eventName = "sn-app-editor-added-instrument-removed",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onAddedInstrumentRemoved(
        @ParamName("mode") mode: EditorMode,
        @ParamName("editing-type") editingType: SidebarSection?,
        @ParamName("signing-type") signingType: SigningMode?,
        @ParamName("doc-type") docType: DocumentKind,
        @ParamName("delivery-type") deliveryType: DeliveryChannel?,
        @ParamName("instruments-type") instrumentsType: String,
    )

    @TrackEvent(
        eventName = "sn-app-editor-added-instrument-edited",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onAddedInstrumentEdited(
        @ParamName("mode") mode: EditorMode,
        @ParamName("editing-type") editingType: SidebarSection?,
        @ParamName("signing-type") signingType: SigningMode?,
        @ParamName("doc-type") docType: DocumentKind,
        @ParamName("delivery-type") deliveryType: DeliveryChannel?,
        @ParamName("instruments-type") instrumentsType: String,
    )

    @TrackEvent(
        eventName = "sn-app-editor-added-instrument-duplicated",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onAddedInstrumentDuplicated(
        @ParamName("mode") mode: EditorMode,
        @ParamName("editing-type") editingType: SidebarSection?,
        @ParamName("signing-type") signingType: SigningMode?,
        @ParamName("doc-type") docType: DocumentKind,
        @ParamName("delivery-type") deliveryType: DeliveryChannel?,
        @ParamName("instruments-type") instrumentsType: String,
    )

    /**
     * This and the three field-added events after it carry no arguments, so the event name alone
     * distinguishes them. The signature, date and text field kinds are named in the event string
     * here, whereas the Amplitude instrument events pass the kind as instruments-type.
     */
    @TrackEvent(
        eventName = "sn-app-editor-three-dot-tapped",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onThreeDotTapped()

    @TrackEvent(
        eventName = "sn-app-editor-signature-field-added",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onSignatureFieldAdded()

    @TrackEvent(
        eventName = "sn-app-editor-date-field-added",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onDateFieldAdded()

    @TrackEvent(
        eventName = "sn-app-editor-text-field-added",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onTextFieldAdded()
    // endregion

    // region editor bar
    @TrackEvent(
        eventName = "sn-app-text-tool-tapped",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    /**
     * onTextToolTapped goes to ABTest, while the other editor bar events go to Amplitude.
     */
    fun onTextToolTapped()

    @TrackEvent(
        eventName = "sn-app-editor-annotate-tapped",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onAnnotateTapped()

    @TrackEvent(
        eventName = "sn-app-editor-edit-signers-tapped",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    /**
     * place is an untyped String, so nothing here restricts which values callers pass.
     */
    fun onEditSignersTapped(
        @ParamName("place") place: String,
    )

    @TrackEvent(
        eventName = "sn-app-editor-make-template-tapped",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onMakeTemplateTapped()

    /**
     * Takes the same arguments as onEditorOpened minus invite-mode, which is exactly the list
     * onEditorDoneTapped takes.
     */
    @TrackEvent(
        eventName = "sn-app-editor-settings-tapped",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onSettingsTapped(
        @ParamName("mode") mode: EditorMode,
        @ParamName("editing-type") editingType: SidebarSection?,
        @ParamName("signing-type") signingType: SigningMode?,
        @ParamName("doc-type") docType: DocumentKind,
        @ParamName("with-fields") withFields: Boolean,
        @ParamName("delivery-type") deliveryType: DeliveryChannel?,
    )
    // endregion

    // region navbar
    @TrackEvent(
        eventName = "sn-app-editor-close-tapped",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    /**
     * The three navbar events share one ResourceKind argument under type and differ only in event
     * name.
     */
    fun onEditorCloseTapped(
        @ParamName("type") type: ResourceKind
    )

    @TrackEvent(
        eventName = "sn-app-editor-close-n-discard-tapped",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onEditorCloseNDiscardTapped(
        @ParamName("type") type: ResourceKind
    )

    @TrackEvent(
        eventName = "sn-app-editor-save-tapped",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onEditorSaveTapped(
        @ParamName("type") type: ResourceKind
    )
    // endregion

    // region done menu
    @TrackEvent(
        eventName = "sn-app-document-invite-signing-completed",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    /**
     * Takes the DocumentItem type argument like the opened-for-signing events. The five done-menu
     * taps after it take no arguments.
     */
    fun onDocumentInviteSigningCompleted(
        @ParamName("type") type: DocumentItem
    )

    @TrackEvent(
        eventName = "sn-app-done-menu-finish-signing-tap",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onDoneMenuFinishSigningTapped()

    @TrackEvent(
        eventName = "sn-app-done-menu-save-n-close-tap",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onDoneMenuSaveAndCloseTapped()

    @TrackEvent(
        eventName = "sn-app-done-menu-save-draft-tap",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onDoneMenuSaveDraftTapped()

    @TrackEvent(
        eventName = "sn-app-done-menu-template-tap",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onDoneMenuTemplateTapped()

    @TrackEvent(
        eventName = "sn-app-done-menu-close-n-discard-tap",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onDoneMenuCloseNDiscardTapped()
    // endregion

    // region open sections
    @TrackEvent(
        eventName = "sn-app-doc-opened-for-signing",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    /**
     * Combines the free-form source of the dg opened events with the DocumentItem type of
     * onDgOpenedForSigning.
     */
    fun onDocOpenedForSigning(
        @ParamName("source") source: String,
        @ParamName("type") type: DocumentItem
    )

    /**
     * Sends recipient counts, split by whether recipients have fields, to both Amplitude and
     * ABTest. For three recipients of whom two have fields, withFields is 2 and withoutFields is
     * 1. The Kotlin names drop the recipients- and -count parts of the keys.
     */
    @TrackEvent(
        eventName = "sn-app-editor-sent-tapped",
        dispatchers = [AnalyticsDispatcher.Amplitude, AnalyticsDispatcher.ABTest]
    )
    fun onSentTapped(
        @ParamName("recipients-with-fields-count") withFields: Int,
        @ParamName("recipients-without-fields-count") withoutFields: Int
    )

    /**
     * Only editing-type of the context set appears here, alongside two Booleans for fields and
     * tools.
     */
    @TrackEvent(
        eventName = "sn-app-created-doc-to-server-uploaded",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onDocCreatedUploaded(
        @ParamName("editing-type") editingType: SidebarSection?,
        @ParamName("with-fields") withFields: Boolean,
        @ParamName("with-tools") withTools: Boolean
    )
    // endregion

    // region sn-app-editor-done-action-tapped
    @TrackEvent(
        eventName = "sn-app-editor-done-action-tapped",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    /**
     * Same arguments as onEditorDoneTapped plus a nullable done-action-menu String, so a call
     * without a menu name is allowed.
     */
    fun onDoneActionTapped(
        @ParamName("mode") mode: EditorMode,
        @ParamName("editing-type") editingType: SidebarSection?,
        @ParamName("signing-type") signingType: SigningMode?,
        @ParamName("doc-type") docType: DocumentKind,
        @ParamName("with-fields") withFields: Boolean,
        @ParamName("delivery-type") deliveryType: DeliveryChannel?,
        @ParamName("done-action-menu") doneActionMenu: String?
    )

    @TrackEvent(
        eventName = "sn-app-editor-done-tapped",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onEditorDoneTapped(
        @ParamName("mode") mode: EditorMode,
        @ParamName("editing-type") editingType: SidebarSection?,
        @ParamName("signing-type") signingType: SigningMode?,
        @ParamName("doc-type") docType: DocumentKind,
        @ParamName("with-fields") withFields: Boolean,
        @ParamName("delivery-type") deliveryType: DeliveryChannel?,
    )

    @TrackEvent(
        eventName = "sn-app-editor-first-opened-for-signing-document",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onFirstOpenedForSigningDocument(
        @ParamName("type") type: DocumentItem
    )

    /**
     * This event and onDateInstrumentChangedText use the sn-android-app prefix rather than sn-app
     * like the others.
     */
    @TrackEvent(
        eventName = "sn-android-app-text-empty-canceled",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onTextEmptyCanceled()

    @TrackEvent(
        eventName = "sn-android-app-date-instrument-changed-text",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onDateInstrumentChangedText()

    @TrackEvent(
        eventName = "sn-app-dg-signed",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onDgSigned(
        @ParamName("type") type: DocumentItem
    )

    /**
     * The two wns page events go to Amplitude, while onWnsScreenOpened below is a separate
     * parameterless ABTest event. amount is a plain Int with no range enforced here.
     */
    @TrackEvent(
        eventName = "sn-app-wns-page-opened",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onWnsPageOpened(
        @ParamName("type") type: OpenMode
    )

    @TrackEvent(
        eventName = "sn-app-wns-page-continue-tapped",
        dispatchers = [AnalyticsDispatcher.Amplitude]
    )
    fun onWnsPageContinueTapped(
        @ParamName("amount") amount: Int
    )

    @TrackEvent(
        eventName = "sn-app-wns-screen-opened",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onWnsScreenOpened()

    @TrackEvent(
        eventName = "sn-app-editor-closed-no-actions",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onEditorClosedNoActions()

    /**
     * Unlike onDocumentSelfSigned, this dg variant takes no document id and goes to ABTest only.
     */
    @TrackEvent(
        eventName = "sn-app-dg-self-signed",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onDgSelfSigned()

    /**
     * Pairs with onFirstOpenedForSigningDocument, since both carry a DocumentItem under type with
     * distinct event names.
     */
    @TrackEvent(
        eventName = "sn-app-editor-first-opened-for-signing-dg",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onFirstOpenedForSigningDg(
        @ParamName("type") type: DocumentItem
    )

    /**
     * The dg and plain done-sheet events take no arguments, so only the event name separates them.
     */
    @TrackEvent(
        eventName = "sn-app-dg-editor-done-sheet-opened",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onDgEditorDoneSheetOpened()

    @TrackEvent(
        eventName = "sn-app-editor-done-sheet-opened",
        dispatchers = [AnalyticsDispatcher.ABTest]
    )
    fun onEditorDoneSheetOpened()
    // endregion
}
