/*
 * Builds the on-page view for a page element and returns it already attached to the overlay host's
 * view. createElementRenderer first splits on whether the instrument is a Field or a Tool, then
 * picks a view class from the concrete details subtype. Most renderers get the shared
 * elementListener and a new DragTouchListener from createEditorContext. Every builder calls
 * attach(element, overlayHost.hostView) before returning, so callers never receive a detached
 * view.
 */
package app.overlay

import android.content.Context
import attachment.AttachmentToolView
import attachment.CheckmarkToolView
import app.editor.field.AlwaysValidField
import app.editor.field.AttachmentField
import app.editor.field.AttachmentTool
import app.editor.field.CheckmarkField
import app.editor.field.DomainField
import app.editor.field.DropdownField
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.RadioGroupField
import app.editor.field.RadioGroupTool
import app.editor.field.SignatureField
import app.editor.field.SignatureTool
import app.editor.field.TextField
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.field_views.AttachmentFieldView
import app.editor.field_views.CalculatedFieldView
import app.editor.field_views.CheckmarkFieldView
import app.editor.field_views.DropdownFieldView
import app.editor.field_views.SignatureOrStampFieldView
import app.editor.field_views.TextFieldView
import app.editor.texttool.TextToolView
import app.editor.touch.DragTouchListener
import app.editor.touch.PressStateListener
import app.editor.view.EditorView
import app.editor.view.ElementView
import app.editor.view.FieldAdapterElementView
import app.editor.view.RadioGroupFieldView
import app.editor.view.RadioGroupToolView
import app.editor.view.TextEditorView
import app.render.ElementListener
import app.signature.SignatureToolPresenter
import app.signature.SignatureToolView
import com.meltadex.app.editor.rendering.item_views.base.BindableToolItemView
import com.meltadex.app.editor.rendering.item_views.base.VisibilityItemView
import text.update.InplaceTextView

class ItemViewFactory(
    private val elementListener: ElementListener,
    private val pressStateListener: PressStateListener,
    private val overlayHost: OverlayHost
) {
    /**
     * Read once at construction, so every item view this factory creates uses the host view's
     * context.
     */
    private val context: Context = overlayHost.hostView.context

    /**
     * Any instrument that is not a Field is treated as a Tool. Both casts are unchecked, so a
     * wrong generic argument does not fail here but later, where the element's instrument is used.
     */
    fun createElementRenderer(element: PageElement<out Instrument>): ElementView<out Instrument> {
        val instrument = element.instrument

        return if (instrument is Field<*>) {
            @Suppress("UNCHECKED_CAST")
            val field = element as PageElement<Field<DomainField>>
            createFieldRenderer(field)
        } else {
            @Suppress("UNCHECKED_CAST")
            val tool = element as PageElement<Tool<ToolDetails>>
            createToolRenderer(tool)
        }
    }

// region "Private methods for creating fields and tools renderers"

    private fun createFieldRenderer(element: PageElement<Field<DomainField>>): ElementView<*> {
        // The when is an expression with no else branch, so Kotlin requires it to cover every
        // subtype of fieldDetails; adding a new field kind stops compilation here until a branch
        // is added.
        return when (element.instrument.fieldDetails) {
            is AttachmentField -> createFieldAdapterRenderer(element) { AttachmentFieldView(context) }
            is FormulaField -> createFieldAdapterRenderer(element) { CalculatedFieldView(context) }
            is DropdownField -> createFieldAdapterRenderer(element) { DropdownFieldView(context) }
            is SignatureField -> createFieldAdapterRenderer(element) { SignatureOrStampFieldView(context) }
            is TextField -> createFieldAdapterRenderer(element) { TextFieldView(context) }
            is CheckmarkField -> createFieldAdapterRenderer(element) { CheckmarkFieldView(context) }
            is RadioGroupField -> createRadioGroupRenderer(element)
        }
    }

    /**
     * Only forwards to createAdapterRenderer with the factory's own elementListener; D is inferred
     * from the view type the lambda returns.
     */
    private fun <D : DomainField> createFieldAdapterRenderer(
        element: PageElement<Field<DomainField>>,
        itemViewCreator: () -> VisibilityItemView<D>
    ): ElementView<*> = createAdapterRenderer(element, elementListener, itemViewCreator)

    /**
     * The view creator is handed over as a lambda rather than a built view, so
     * FieldAdapterElementView decides when its item view is constructed.
     */
    private fun <D : DomainField> createAdapterRenderer(
        element: PageElement<Field<DomainField>>,
        elementListener: ElementListener,
        itemViewCreator: () -> VisibilityItemView<D>
    ): ElementView<*> = FieldAdapterElementView(
        elementListener = elementListener,
        editorListener = createEditorContext(),
        overlayHost = overlayHost,
        viewCreator = itemViewCreator
    ).apply {
        attach(element, overlayHost.hostView)
    }

    /**
     * Exhaustive like the field dispatch. An AlwaysValidField here maps to the checkmark tool
     * view, and the RadioGroupTool and SignatureTool branches narrow the generic type with
     * unchecked casts.
     */
    private fun createToolRenderer(element: PageElement<Tool<ToolDetails>>): ElementView<*> {
        return when (element.instrument.toolDetails) {
            is AttachmentTool -> createRenderer(element) { AttachmentToolView(context) }
            is AlwaysValidField -> createRenderer(element) { CheckmarkToolView(context) }
            is RadioGroupTool -> createRadioGroupToolRenderer(element as PageElement<Tool<RadioGroupTool>>)
            is SignatureTool -> createSignatureToolRenderer(element as PageElement<Tool<SignatureTool>>)
            is TextTool -> createTextToolRenderer(element)
        }
    }

    /**
     * Tool counterpart of createAdapterRenderer: wraps the item view in an EditorView with a new
     * drag listener and attaches it.
     */
    private fun <D : ToolDetails> createRenderer(
        element: PageElement<Tool<ToolDetails>>,
        itemViewCreator: () -> BindableToolItemView<D>
    ): ElementView<*> = EditorView(
        elementListener = elementListener,
        editorListener = createEditorContext(),
        overlayHost = overlayHost,
        viewCreator = itemViewCreator
    ).apply {
        attach(element, overlayHost.hostView)
    }

    /**
     * The same overlayHost is passed both as the element wrapper and as the scale provider.
     */
    private fun createTextEditorRenderer(element: PageElement<Tool<TextTool>>): ElementView<*> =
        TextEditorView(
            elementListener = elementListener,
            editorListener = createEditorContext(),
            elementWrapper = overlayHost,
            scaleProvider = overlayHost
        ) {
            InplaceTextView(context)
        }.apply {
            attach(element, overlayHost.hostView)
        }

    /**
     * A text tool that has a field id gets the generic EditorView with TextToolView. One without a
     * field id gets the in-place TextEditorView. Before that, requireNotNull throws
     * IllegalArgumentException if the details are not a TextTool, so the unchecked cast below
     * never runs on the wrong type.
     */
    private fun createTextToolRenderer(element: PageElement<Tool<ToolDetails>>): ElementView<*> {
        return if (element.instrument.hasFieldId()) {
            createRenderer(element) { TextToolView(context) }
        } else {
            requireNotNull(element.instrument.toolDetails as? TextTool)

            @Suppress("UNCHECKED_CAST")
            createTextEditorRenderer(element as PageElement<Tool<TextTool>>)
        }
    }

    private fun createRadioGroupRenderer(element: PageElement<Field<DomainField>>): RadioGroupFieldView {
        // The editor listener is passed as a lambda, so the view gets a new DragTouchListener each
        // time it calls it instead of holding a single one.
        return RadioGroupFieldView(elementListener) { createEditorContext() }
            .apply {
                attach(element, overlayHost.hostView)
            }
    }

    /**
     * Only elementListener is passed, and no DragTouchListener is created for this view.
     */
    private fun createRadioGroupToolRenderer(element: PageElement<Tool<RadioGroupTool>>): RadioGroupToolView =
        RadioGroupToolView(elementListener)
            .apply {
                attach(element, overlayHost.hostView)
            }

    private fun createSignatureToolRenderer(element: PageElement<Tool<SignatureTool>>): ElementView<Tool<SignatureTool>> =
        SignatureToolPresenter(
            elementListener = elementListener,
            editorListener = createEditorContext(),
            overlayHost = overlayHost
        ) {
            SignatureToolView(context)
        }.apply {
            attach(element, overlayHost.hostView)
        }

    /**
     * Each call returns a new listener, so renderers never share one, though all of them report to
     * the same pressStateListener and overlayHost.
     */
    private fun createEditorContext(): DragTouchListener =
        DragTouchListener(pressStateListener, overlayHost)
//endregion
}
