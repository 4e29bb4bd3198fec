/*
 * Dispatches a RenderAction to the factory that builds its FolderState, and returns EmptyField for
 * action types it does not handle. Plain elements are split again by instrument. Fields are mapped
 * into a FieldItem through fieldMapper. Tools go to ChoiceFieldFactory: signature tools to create
 * and text tools to createForValue. Every path returns a Single, so callers combine results the
 * same way whichever factory answered.
 */
package document.actions

import app.fieldmodel.FieldMapper
import app.editor.resize.ElementFactory
import io.reactivex.Single
import app.editor.formatting.FormattingStateFactory
import app.render.ElementSource
import app.render.RenderAction
import app.editor.field.EditorDataState
import app.editor.field.Field
import app.editor.field.SignatureTool
import app.editor.field.TextTool
import app.editor.field.Tool
import util.observableJust
import app.common.rx.singleFromCallable
import app.editor.field.DomainField
import app.editor.field.PageElement

class FieldElementRouter constructor(
    private val fieldMapper: FieldMapper,
    private val signatureFactory: SignatureFieldFactory,
    private val textFactory: ChoiceFieldFactory,
    private val groupFactory: GroupFieldFactory,
    private val checkboxFactory: ElementFactory,
    private val dropdownFactory: FormattingStateFactory
) {

    private fun createForDocumentElement(source: ElementSource): Single<FolderState> {
        val instrument = source.source.instrument

        // The when has no else branch, so it compiles only while Field and Tool cover every
        // Instrument subtype.
        return when (instrument) {
            is Field<*> -> createForSubject(source)
            is Tool<*> -> createForChoice(source)
        }
    }

    private fun createForSubject(source: ElementSource): Single<FolderState> {
        // The mapping runs only on subscription, and an exception from it is delivered as the
        // Single's error.
        return singleFromCallable {
            val element = source.source
            @Suppress("UNCHECKED_CAST")
            val field = element as PageElement<Field<DomainField>>
            val data = fieldMapper.buildFieldModel(field)
            ActionItem.TypedItem.FieldItem(field, data)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun createForChoice(source: ElementSource): Single<FolderState> {
        val tool = source.source.instrument as Tool<*>

        // Tools whose details are neither SignatureTool nor TextTool fall through to EmptyField.
        return if (tool.toolDetails is SignatureTool)
            textFactory.create(source.source as EditorDataState<Tool<SignatureTool>>)
        else if (tool.toolDetails is TextTool)
            textFactory.createForValue(source.source as EditorDataState<Tool<TextTool>>)
        else observableJust(EmptyField)
    }

    fun route(action: RenderAction): Single<FolderState> {
        return when (action) {
            is RenderAction.SizedFrame -> checkboxFactory.createRender(action)
            is RenderAction.ScaledElement -> signatureFactory.create(action)
            is RenderAction.PlainElement -> createForDocumentElement(action.element)
            is RenderAction.OffsetElement -> dropdownFactory.createEditorState(action)
            is RenderAction.ClippedElement -> groupFactory.create(action.element)

            else -> observableJust(EmptyField)
        }
    }
}
