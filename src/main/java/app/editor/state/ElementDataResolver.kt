/*
 * Maps a render action to the data its editor control needs, in two steps: first by the kind of
 * RenderAction, then by the type of the tool details. Each path ends in an ElementResult: choice
 * and value items from choiceFieldFactory, group items from groupFieldFactory, camera option
 * lists, media items, dropdown toggles or date choices. Text tools are looked up in
 * instrumentSource to find a linked dropdown field, and the date format comes from
 * ValidatorCatalog.
 */
package app.editor.state

import app.camera.options.CameraOptionsSource
import app.editor.field.AttachmentTool
import app.editor.field.DropdownField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.SignatureTool
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.resize.ElementFactory
import app.instrument.InstrumentSource
import app.render.ElementSource
import app.render.RenderAction
import app.util2.observableJust
import app.util2.singleFromLazy
import app.validator.DateFormatType
import app.validator.ValidatorCatalog
import document.actions.ActionItem
import document.actions.ChoiceFieldFactory
import document.actions.ElementResult
import document.actions.EmptyField
import document.actions.GroupFieldFactory
import io.reactivex.Single

/**
 * Определяет данные для элемента редактора по типу действия и инструменту.
 * Для неподдерживаемых элементов возвращает [EmptyField].
 */
internal class ElementDataResolver(

    private val choiceFieldFactory: ChoiceFieldFactory,

    private val groupFieldFactory: GroupFieldFactory,

    private val cameraOptionsSource: CameraOptionsSource,

    private val elementMapper: ElementFactory,

    private val instrumentSource: InstrumentSource
) {

    /**
     * Only an instrument that is a Tool is resolved further, and any other instrument yields
     * EmptyField.
     */
    fun resolve(element: RenderAction): Single<ElementResult> {

        val source = element.element.source

        return when (source.instrument) {

            is Tool<*> -> resolveByType(element, source as PageElement<Tool<ToolDetails>>)

            else -> observableJust(EmptyField)
        }
    }

    private fun resolveByType(
        element: RenderAction,
        source: PageElement<Tool<ToolDetails>>
    ): Single<ElementResult> =

        when {

            // Plain elements are resolved by their tool-details type, clipped ones as groups,
            // empty ones as attachment media, and sized frames by passing the whole render action
            // to elementMapper.
            element is RenderAction.PlainElement -> resolveByDocument(source)

            element is RenderAction.ClippedElement -> resolveByGroup(source)

            element is RenderAction.EmptyElement -> resolveByLazy(source as PageElement<Tool<AttachmentTool>>)

            element is RenderAction.SizedFrame -> elementMapper.createRender(element)

            else -> observableJust(EmptyField)
        }

    private fun resolveByDocument(
        source: PageElement<Tool<ToolDetails>>
    ): Single<ElementResult> {

        val details = source.instrument.toolDetails
        return when {
            // An attachment tool on a plain element yields camera options, while the same tool on
            // an EmptyElement yields a media item through resolveByLazy.
            details is AttachmentTool -> resolveByContent(source as PageElement<Tool<AttachmentTool>>)

            details is SignatureTool -> choiceFieldFactory.create(source as PageElement<Tool<SignatureTool>>)

            details is TextTool -> resolveByForm(source as PageElement<Tool<TextTool>>)

            else -> observableJust(EmptyField)
        }
    }

    /**
     * Текстовый инструмент, связанный с выпадающим списком, даёт список значений,
     * поле даты — формат и метку времени, остальное обрабатывает [choiceFieldFactory]
     */
    private fun resolveByForm(
        element: PageElement<Tool<TextTool>>
    ): Single<ElementResult> {

        // A null fieldId is replaced by an empty string before the lookup, and a missing field
        // makes fieldElement null, which falls through to the later branches.
        val fieldElement = instrumentSource
            .getField(element.instrument.fieldId.orEmpty(), element.documentId.value)

        return when {
            // The dropdown check comes before the date check, so a date text tool linked to a
            // dropdown field still gets the dropdown options.
            fieldElement?.instrument?.fieldDetails is DropdownField -> resolveByFormFields(
                fieldElement as PageElement<Field<DropdownField>>,
                element
            )

            element.instrument.toolDetails.data is TextSource.DateText -> resolveByCallable(element)

            else -> choiceFieldFactory.createForValue(element)
        }
    }

    private fun resolveByGroup(
        source: PageElement<Tool<ToolDetails>>
    ): Single<ElementResult> =

        groupFieldFactory.create(ElementSource.TypedSource(source))

    private fun resolveByContent(source: PageElement<Tool<AttachmentTool>>): Single<ElementResult> =
        cameraOptionsSource.observeOptions().map { ActionItem.TextListItem(it, source) }

    private fun resolveByLazy(source: PageElement<Tool<AttachmentTool>>): Single<ElementResult> =
        observableJust(ActionItem.MediaItem(source))

    private fun resolveByFormFields(
        fileElement: PageElement<Field<DropdownField>>,
        formElement: PageElement<Tool<TextTool>>
    ): Single<ElementResult> {

        return singleFromLazy {
            // Only each option's itemValue is passed on, in the options' original order, and
            // isCustomOptionAllowed becomes the toggle's enabled flag.
            val values = fileElement.instrument.fieldDetails.options.map { it.itemValue }
            ActionItem.ToggleItem(
                options = values,
                enabled = fileElement.instrument.fieldDetails.isCustomOptionAllowed,
                element = formElement
            )
        }
    }

    /**
     * Формат даты берётся из каталога валидаторов, по умолчанию [DateFormatType.Date]
     */
    private fun resolveByCallable(formElement: PageElement<Tool<TextTool>>): Single<ElementResult> =
        singleFromLazy {
            // The first catalog entry whose validatorId matches is used, and no match falls back
            // to Date.
            val value: DateFormatType = ValidatorCatalog.dateFormats.find {
                it.validatorId == formElement.instrument.toolDetails.validatorId
            }?.type ?: DateFormatType.Date
            // This cast holds because resolveByForm routes here only when data is a
            // TextSource.DateText.
            val date = (formElement.instrument.toolDetails.data as TextSource.DateText).timestamp
            ActionItem.ChoiceItem(value, date, formElement)
        }
}
