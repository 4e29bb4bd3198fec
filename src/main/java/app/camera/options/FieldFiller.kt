/*
 * Turns a tapped document element into either a finished field update or a draft that still needs
 * the user's input. resolveAction sends radio items straight to an update and sends typed fields
 * to a resolver chosen by the field's detail class. Each resolver builds a new tool at the field's
 * position, links the field to that tool's id, and wraps the pair in an Outcome. A Filled outcome
 * is written through documentUpdater and then run through the field reducer. An InputNeeded
 * outcome becomes an ActionBinding that carries the toolbar item the user must complete.
 */
package app.camera.options

import app.document9.ActionRouteResolver
import app.documentactions.DocumentUpdater
import app.editor.field.AttachmentField
import app.editor.field.AttachmentTool
import app.editor.field.CheckmarkField
import app.editor.field.CheckmarkTool
import app.editor.field.DropdownField
import app.editor.field.EditorDataState
import app.editor.field.Field
import app.editor.field.FieldDetails
import app.editor.field.FontProperties
import app.editor.field.RadioGroupField
import app.editor.field.RadioGroupTool
import app.editor.field.RadioItem
import app.editor.field.SignatureField
import app.editor.field.SignatureTool
import app.editor.field.SignatureType
import app.editor.field.TextField
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.fieldmodel.SignInstrumentFactory
import app.folders3.DocumentRepository
import app.instrument.InstrumentSource
import app.render.ElementSource
import app.sheet.session.SessionSettingsStore
import app.signing.SignToolFactory
import app.document.draft.FieldType2
import app.document.draft.SignFieldType
import app.common.rx.singleFromCallable
import app.util2.toSingle
import app.validator.ValidatorCatalog
import app.validator.ValidatorItem
import document.actions.ActionBinding
import document.actions.ActionItem
import document.actions.ElementResult
import document.actions.EmptyField
import io.reactivex.Single
import fields.Change
import fields.FieldReducer
import java.util.UUID
import ui.AccessScopeSource

class FieldFiller internal constructor(
    private val signToolFactory: SignToolFactory,
    private val sessionSettingsStore: SessionSettingsStore,
    private val settings: SignInstrumentFactory,
    private val accessScopeSource: AccessScopeSource,
    private val cameraOptionsSource: CameraOptionsSource,
    private val documentSyncer: FieldReducer,
    private val actionRouteResolver: ActionRouteResolver,
    private val documentRepository: DocumentRepository,
    private val instrumentSource: InstrumentSource,
    private val documentUpdater: DocumentUpdater
) {

    /**
     * Supplies the current time and the formatted date string for fields locked to the signing
     * date; it is read only by dateText.
     */
    private val idGenerator = DateFormatter()

    /**
     * A video source produces no tool and resolves to EmptyField, so the caller always gets a
     * Single.
     */
    fun resolveAction(action: ElementSource): Single<ElementResult> {
        return when (action) {
            is ElementSource.ImageSource -> selectItem(action.config, action.source)
            is ElementSource.TypedSource<*> -> resolveFieldAction(action.source as EditorDataState<Field<FieldDetails>>)
            is ElementSource.VideoSource -> EmptyField.toSingle<ElementResult>()
        }
    }

    /**
     * Selecting a radio item is always filled at once and never asks for input, so this path
     * writes the update itself instead of going through Outcome.
     */
    private fun selectItem(
        radioItem: RadioItem,
        fieldSelectedEditor: EditorDataState<Field<RadioGroupField>>
    ): Single<ElementResult> {

        return Single.fromCallable {
            // Only the chosen item is marked selected; every other item in the group is cleared.
            val listItem = fieldSelectedEditor.instrument.fieldDetails.radioItems.map {
                it.copy(isSelected = radioItem.itemId == it.itemId)
            }

            val action = RadioGroupTool(
                fieldSelectedEditor.instrument.name,
                listItem
            )
            // The new tool carries the whole rebuilt item list, so the stored selection is
            // replaced as a unit rather than changed item by item.
            val addedEvent = event(fieldSelectedEditor, action)
            val fieldUpdateSource = attachTool(fieldSelectedEditor, addedEvent)
            // The tool is written before fieldUpdate runs, so the document already holds it when
            // the reducer recomputes state.
            documentUpdater.update(addedEvent)

            fieldUpdate(fieldUpdateSource, addedEvent)
        }
    }

    /**
     * Casts rely on the fieldDetails subclass checked in the when; the cast of the outer state is
     * unchecked, so only the detail type is actually verified.
     */
    private fun resolveFieldAction(field: EditorDataState<Field<FieldDetails>>): Single<ElementResult> {

        val viewData = field.instrument.fieldDetails
        // Any detail class not listed here gives null, which falls through to EmptyField below.
        val eventSource = when (viewData) {
            is AttachmentField -> resolveAttachment(field = field as EditorDataState<Field<AttachmentField>>)
            is CheckmarkField -> resolveCheckField(field = field as EditorDataState<Field<CheckmarkField>>)
            is DropdownField -> resolveTextInput(field = field as EditorDataState<Field<DropdownField>>)
            is SignatureField -> resolveDrawableField(field = field as EditorDataState<Field<SignatureField>>)
            is TextField -> resolveTextField(field = field as EditorDataState<Field<TextField>>)
            else -> null
        }

        // The two outcomes split here: Filled is persisted and reduced, while InputNeeded is only
        // handed back as a draft and nothing is written yet.
        return eventSource?.map<ElementResult> { take ->
            when (take) {
                is Outcome.Filled -> {
                    documentUpdater.update(take.tool)
                    fieldUpdate(take.field, take.tool)
                }

                is Outcome.InputNeeded -> take.buildDraft()
            }
        } ?: EmptyField.toSingle<ElementResult>()
    }

    /**
     * The emitted value depends on the camera options stream, so the draft is built from whatever
     * options arrive.
     */
    private fun resolveAttachment(field: EditorDataState<Field<AttachmentField>>): Single<Outcome> =
        cameraOptionsSource.observeOptions().map<Outcome> { options ->
            val attachment = AttachmentTool("", "", "", field.instrument.role.id)
            val addedEvent = event(field, attachment)
            val modifiedField = attachTool(field, addedEvent)
            Outcome.InputNeeded(
                modifiedField,
                addedEvent,
                ActionItem.TextListItem(options, addedEvent)
            )
        }

    /**
     * Checkmarks need no input, so the result is always Filled with a default CheckmarkTool.
     */
    private fun resolveCheckField(field: EditorDataState<Field<CheckmarkField>>): Single<Outcome> =
        Single.fromCallable<Outcome> {
            val addedCheckEvent = event(field, CheckmarkTool())
            val updated = attachTool(field, addedCheckEvent)
            Outcome.Filled(updated, addedCheckEvent)
        }

    /**
     * Dropdowns are filled as text, starting with empty plain text and the no-validator id, with
     * the real value picked from the toggle item.
     */
    private fun resolveTextInput(field: EditorDataState<Field<DropdownField>>): Single<Outcome> =
        Single.fromCallable<Outcome> {
            val text: TextSource = TextSource.PlainText("")
            val validationId = ValidatorItem.none.id

            val addedDateEvent = event(field, TextTool(FontProperties(), false, text, validationId))
            val modifiedField = attachTool(field, addedDateEvent)

            // Only the item values reach the toolbar; the flag beside them says whether a value
            // outside this list may be typed.
            val dropdownOptions = field.instrument.fieldDetails.options.map { it.itemValue }
            val eventToolbarSource = ActionItem.ToggleItem(
                dropdownOptions,
                field.instrument.fieldDetails.isCustomOptionAllowed,
                addedDateEvent
            )

            Outcome.InputNeeded(
                modifiedField,
                addedDateEvent,
                eventToolbarSource
            )
        }

    private fun resolveDrawableField(field: EditorDataState<Field<SignatureField>>): Single<Outcome> {

        // The when covers every SignatureType value, so adding a new type forces a matching
        // sign field type here.
        val source: SignFieldType = when (field.instrument.fieldDetails.type) {
            SignatureType.SIGNATURE -> FieldType2.Signature
            SignatureType.INITIALS -> FieldType2.Initials
            SignatureType.STAMP -> FieldType2.Stamp
        }
        // The factory receives the document id and the field's allowed fill modes, and its tool
        // decides whether a stored signature already exists.
        return signToolFactory.createSignTool(source, field.documentId.value, field.instrument.fieldDetails.fillModes)
            .flatMap { signatureTool ->
                val action = event(field, signatureTool)
                val viewUpdated = attachTool(field, action)
                // Without a stored signature the user has to provide one
                if (signatureTool.signaturePath.isEmpty()) {
                    resolveSignature(viewUpdated, action)
                } else {
                    Single.just<Outcome>(Outcome.Filled(viewUpdated, action))
                }
            }
    }

    /**
     * Runs only when no stored signature exists. The document lookup and the permission fetch run
     * together, and the draft is built once both have emitted.
     */
    private fun resolveSignature(
        field: EditorDataState<Field<SignatureField>>,
        tool: EditorDataState<Tool<SignatureTool>>
    ): Single<Outcome> =
        documentRepository.findDocument(tool.documentId.value)
            .zipWith<_, Outcome>(accessScopeSource.fetchPermissions()) { document, scopes ->
                val signatureRequiredToBeDrawn = document.raw.isSignatureRequiredToBeDrawn()
                // Settings are read synchronously at the moment both sources have emitted, not
                // when the Single was created.
                val sessionSettings = sessionSettingsStore.getSettings()
                val details = tool.instrument.toolDetails
                val signingConfig = settings.createInstrument(
                    details.type,
                    scopes,
                    sessionSettings,
                    details.fillingModes,
                    signatureRequiredToBeDrawn
                )
                // The field and tool are passed through unchanged; only the stamp item built from
                // the signing config is new.
                Outcome.InputNeeded(field, tool, ActionItem.StampItem(signingConfig, tool))
            }

    /**
     * The tool is created inside fromCallable, so the date is read at subscription time rather
     * than when this method is called.
     */
    private fun resolveTextField(field: EditorDataState<Field<TextField>>): Single<Outcome> =
        Single.fromCallable { event(field, createTextTool(field)) }
            .flatMap { addedEvent ->
                val modifiedField = attachTool(field, addedEvent)
                resolveNextStep(modifiedField, addedEvent)
            }

    private fun createTextTool(field: EditorDataState<Field<TextField>>): TextTool {
        val details = field.instrument.fieldDetails
        // Valid fields get date text (possibly empty), others get empty plain text; dateText then
        // decides whether to stamp the time.
        val text: TextSource = if (field.instrument.fieldDetails.isValid) dateText(field) else TextSource.PlainText()
        return TextTool(details.fontProperties, details.isLockedToSigningDate, text, details.validatorId)
    }

    // A read-only date field is prefilled with the current date in its validator's format
    private fun dateText(field: EditorDataState<Field<TextField>>): TextSource.DateText {
        // Unlocked date fields get an empty DateText, which the date picker fills later.
        return if (field.instrument.fieldDetails.isLockedToSigningDate) {
            val timestamp = idGenerator.currentTimeMillis()
            val dateFormat = ValidatorCatalog.findDateFormat(field.instrument.fieldDetails.validatorId)
            // With no format found for the validator id, the pattern falls back to an empty string
            // and uppercase to false.
            val formatted = idGenerator.format2(timestamp, dateFormat?.formatter ?: "", dateFormat?.isUpperCase ?: false)
            TextSource.DateText(timestamp, formatted)
        } else {
            TextSource.DateText()
        }
    }

    /**
     * Order matters. A locked date wins even if the route resolver is enabled, and the resolver is
     * tried before the valid/plain split. Example: locked is false, resolver is enabled and
     * returns NotFound, and isValid is true, so the result is requestDate, the same as with the
     * resolver disabled.
     */
    private fun resolveNextStep(
        field: EditorDataState<Field<TextField>>,
        action: EditorDataState<Tool<TextTool>>
    ): Single<out Outcome> {
        return when {
            action.instrument.toolDetails.isLockedToSigningDate -> Outcome.Filled(field, action).toSingle()
            actionRouteResolver.isEnabled -> resolveByStyle(field, action)
            field.instrument.fieldDetails.isValid -> requestDate(field, action)
            else -> requestTextInput(field, action)
        }
    }

    private fun resolveByStyle(
        filledField: EditorDataState<Field<TextField>>,
        addedEvent: EditorDataState<Tool<TextTool>>
    ): Single<out Outcome> {
        val fieldValue = filledField.instrument.fieldDetails

        // A StyleValue answer fills the field without asking the user; NotFound falls back to the
        // same date-or-text choice as resolveNextStep.
        return when (val resolveResult = actionRouteResolver.resolve(fieldValue)) {
            is ActionRouteResolver.ResolveResult.StyleValue -> {
                val tool = addedEvent.instrument
                // Only the tool's data is replaced; font, lock flag and validator id stay as
                // createTextTool set them.
                val styledEvent = addedEvent.copy(
                    instrument = tool.copy(toolDetails = tool.toolDetails.copy(data = resolveResult.source))
                )
                Outcome.Filled(filledField, styledEvent).toSingle()
            }

            is ActionRouteResolver.ResolveResult.NotFound -> {
                if (filledField.instrument.fieldDetails.isValid) {
                    requestDate(filledField, addedEvent)
                } else {
                    requestTextInput(filledField, addedEvent)
                }
            }
        }
    }

    private fun requestDate(
        source: EditorDataState<Field<TextField>>,
        tool: EditorDataState<Tool<TextTool>>
    ): Single<out Outcome> =
        Single.fromCallable {
            // first throws if no date format matches the tool's validator id, and fromCallable
            // turns that into an error emitted by the Single instead of a draft.
            ValidatorCatalog.dateFormats.first { it.validatorId == tool.instrument.toolDetails.validatorId }.type
        }
            .map { type -> ActionItem.ChoiceItem(type, null, tool) }
            .map { editingEvent -> Outcome.InputNeeded(source, tool, editingEvent) }

    private fun requestTextInput(
        field: EditorDataState<Field<TextField>>,
        tool: EditorDataState<Tool<TextTool>>
    ): Single<out Outcome> =
        singleFromCallable {
            // Plain text fields with no style and no date format end here, with a text editing
            // item bound to the tool.
            Outcome.InputNeeded(field, tool, ActionItem.TextItem(tool))
        }

    /**
     * Every call makes a fresh random id, so calling it twice for one field gives two distinct
     * tools.
     */
    private fun <T : ToolDetails> event(
        source: EditorDataState<out Field<out FieldDetails>>,
        detail: T
    ): EditorDataState<Tool<T>> {
        val tool = Tool(
            UUID.randomUUID().toString(),
            source.instrument.position,
            toolDetails = detail,
            fieldId = source.instrumentId
        )
        // The tool keeps the field's document, page and editor state, so both land in the same
        // place when reduced.
        return EditorDataState(source.documentId, source.page, tool, source.editorState)
    }

    // Links the field to the tool that fills it
    private fun <F : FieldDetails> attachTool(
        field: EditorDataState<Field<F>>,
        tool: EditorDataState<out Tool<out ToolDetails>>
    ): EditorDataState<Field<F>> =
        field.copy(instrument = field.instrument.copy(toolId = tool.instrumentId))

    /**
     * Reads the document's current fields and tools from instrumentSource, then runs the reducer
     * with the change.
     */
    private fun fieldUpdate(
        field: EditorDataState<out Field<out FieldDetails>>,
        action: EditorDataState<out Tool<out ToolDetails>>
    ): ElementResult {
        val fields = instrumentSource.getFields(field.documentId.value)
        val tools = instrumentSource.getTools(field.documentId.value)
        return documentSyncer.run(Change.FieldUpdated(field, action, fields, tools))
            .copy(listOf(action), listOf(field))
    }

    /**
     * Both variants expose the linked field and tool, so resolveFieldAction can read take.field
     * and take.tool without knowing which case it has.
     */
    private sealed interface Outcome {
        val field: EditorDataState<out Field<out FieldDetails>>
        val tool: EditorDataState<out Tool<out ToolDetails>>

        data class Filled(
            override val field: EditorDataState<out Field<out FieldDetails>>,
            override val tool: EditorDataState<out Tool<out ToolDetails>>
        ) : Outcome

        /**
         * Holds the toolbar item the user must complete before the tool can be written.
         */
        data class InputNeeded(
            override val field: EditorDataState<out Field<out FieldDetails>>,
            override val tool: EditorDataState<out Tool<out ToolDetails>>,
            val editingEvent: ActionItem
        ) : Outcome {
            /**
             * Packs the field, tool and editing item as they are, with no persistence.
             */
            fun buildDraft(): ActionBinding {
                return ActionBinding(field, tool, editingEvent)
            }
        }
    }

}
