/*
 * Resolves each kind of ElementProvider into a Single of ElementResult. Most kinds are handed to
 * an injected collaborator: the field router, the shape factory, the signature editor or the text
 * edit dispatcher. Element holders are mapped locally into a LinkedItem that carries the item
 * actions allowed for that element. The allowed list depends on the element's kind: fields by
 * their details and condition, tools by their details, images a fixed list, and videos none. Every
 * result then passes through ActionGuard.filter.
 */
package app.editor.limit

import app.document.signature.ContentSpec
import app.document.signature.SignatureEditor
import app.document6.ElementsGroup.PlainElementsGroup
import app.document6.ElementsGroup.ToolElementsGroup
import app.editor.field.AlwaysValidField
import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.StyledField
import app.editor.field.Tool
import app.render.AnnotatedElement
import app.render.ElementHolder
import app.render.ElementProvider
import app.render.ElementSource
import app.render.ElementWrapper
import app.render.GridElement
import app.render.PreviewElement
import app.render.RenderAction
import app.render.RenderActionScaled
import app.render.ThumbnailElement
import app.render.TransformedElement
import app.util2.observableJust
import app.util2.singleFromCallable
import document.actions.ActionGuard
import document.actions.ActionItem.ItemAction
import document.actions.ActionItem.LinkedItem
import document.actions.ElementHandler
import document.actions.ElementResult
import document.actions.EmptyField
import document.actions.FieldElementRouter
import document.actions.ShapeFieldFactory
import document.actions.TextEditAction
import io.reactivex.Single

class EditorActionResolver(
        private val fieldElementRouter: FieldElementRouter,
        private val fieldProcessor: ShapeFieldFactory,
        private val analytics: ActionGuard,
        private val repository: SignatureEditor,
        private val dispatcher: TextEditAction
) : ElementHandler {

    // region list initializer
    private val completeSet: List<ItemAction>
        get() {
            return listOf(ItemAction.REMOVE, ItemAction.EDIT, ItemAction.DUPLICATE, ItemAction.RESIZE)
        }

    /**
     * Used for tools whose details are not AlwaysValidField. It equals completeSet without
     * DUPLICATE.
     */
    private val reducedSet: List<ItemAction>
        get() {
            return listOf(ItemAction.REMOVE, ItemAction.EDIT, ItemAction.RESIZE)
        }

    /**
     * The when has no else branch, which the compiler accepts only if Field and Tool cover every
     * Instrument.
     */
    private fun processInstrument(instrument: PageElement<out Instrument>): List<ItemAction> {
        return when (instrument.instrument) {
            is Field<*> -> processElement(instrument.instrument)
            is Tool<*> -> processTool(instrument.instrument)
        }
    }

    /**
     * Styled fields get textSet, with TEXT_FORMATTING first, and all other fields get completeSet.
     * Either list then goes through filterActionList. For example, a StyledField with a non-null
     * condition yields TEXT_FORMATTING, REMOVE, EDIT, RESIZE.
     */
    private fun processElement(field: Field<*>): List<ItemAction> {
        return when (field.fieldDetails) {
            is StyledField -> textSet
            else -> completeSet
        }
                .let { filterActionList(field, it) }
    }

    /**
     * Unlike field lists, tool lists are not passed through filterActionList. AlwaysValidField
     * details leave only REMOVE and RESIZE.
     */
    private fun processTool(tool: Tool<*>): List<ItemAction> {
        return when (tool.toolDetails) {
            is AlwaysValidField -> tableSet
            else -> reducedSet
        }
    }

    private val textSet: List<ItemAction>
        get() {
            return listOf(ItemAction.TEXT_FORMATTING, ItemAction.REMOVE, ItemAction.EDIT, ItemAction.DUPLICATE, ItemAction.RESIZE)
        }

    private val tableSet: List<ItemAction>
        get() {
            return listOf(ItemAction.REMOVE, ItemAction.RESIZE)
        }

    private fun processImage(image: ElementSource.ImageSource): ElementResult {
        // Images always get this fixed list, whatever their config.
        val options = listOf(ItemAction.REMOVE, ItemAction.EDIT, ItemAction.RESIZE)
        val item = ToolElementsGroup(image.source, options, image.config)

        // The page and document id are passed the same way for images and typed sources.
        return LinkedItem(item, image.source.page, image.source.documentId.value)
    }
    // endregion

    private fun createSequence(holder: ElementHolder): Single<ElementResult> {
        // The mapping runs when the Single is subscribed. The when must cover every ElementSource
        // subtype, and a video source resolves to EmptyField with no action list.
        return Single.fromCallable {
            when (holder.element) {
                is ElementSource.TypedSource<*> -> {
                    // The action list is grouped with the same source, then linked to that
                    // source's page and document id value.
                    processInstrument(holder.element.source)
                            .let { PlainElementsGroup(holder.element.source, it) }
                            .let { LinkedItem(it, holder.element.source.page, holder.element.source.documentId.value) }
                }
                is ElementSource.ImageSource -> processImage(holder.element)
                is ElementSource.VideoSource -> EmptyField
            }
        }

    }

    private fun generateImage(grid: GridElement): Single<ElementResult> {
        // Margins are passed in start, top, end, bottom order, followed by the grid element's
        // source.
        val spec = ContentSpec.InsetsSpec(grid.startMargin, grid.topMargin, grid.endMargin, grid.bottomMargin, grid.element.source, false)

        return repository.resolveResult(spec)
    }

    private fun generateText(annotated: AnnotatedElement): Single<ElementResult> {
        val spec = ContentSpec.TextSpec(annotated.element.source, annotated.style, annotated.annotations, false)

        return repository.resolveResult(spec)
    }

    // fields with a condition cannot be duplicated
    private fun filterActionList(type: Field<*>, originalList: List<ItemAction>): List<ItemAction> {
        return if (type.condition != null) {
            // Drops every DUPLICATE entry and keeps the order of the rest. For example,
            // completeSet becomes REMOVE, EDIT, RESIZE.
            originalList.mapNotNull {
                if (it == ItemAction.DUPLICATE) {
                    null
                } else {
                    it
                }
            }
        } else {
            originalList
        }
    }

    override fun handle(provider: ElementProvider): Single<ElementResult> {
        // This when has no else, so every ElementProvider subtype must be listed. If one listed
        // type extends another, the first matching branch wins.
        val single: Single<ElementResult> = when (provider) {
            is RenderAction -> {
                fieldElementRouter.route(provider)
            }
            is TransformedElement -> {
                // The element and its two scale factors are repackaged into a RenderActionScaled
                // for the shape factory.
                fieldProcessor.create(RenderActionScaled(provider.element, provider.scaleX, provider.scaleY))
            }
            is ElementWrapper -> {
                // Wrappers produce EmptyField without consulting any collaborator.
                observableJust(EmptyField)
            }
            is AnnotatedElement -> {
                generateText(provider)
            }
            is PreviewElement -> {
                dispatcher.commitEdit(provider)
            }
            is ThumbnailElement -> {
                dispatcher.startEdit(provider)
            }
            is GridElement -> {
                generateImage(provider)
            }
            is ElementHolder -> {
                createSequence(provider)
            }
        }

        // Every branch goes through ActionGuard.filter together with the original provider,
        // including the EmptyField results.
        return analytics.filter(provider, single)
    }

}
