/*
 * Builds the resize spec for the element in a sized render frame and wraps it in a Single.
 * createRender picks a path by the element's editor state. EDIT resizes any instrument. SIGN
 * resizes only signature tools of type STAMP. VIEW gives EmptyField. createSpecFor sends fields to
 * createElementSpec and tools to createStampSpec; both take limits from the frame's page size and
 * the element's current device metrics. A spec that is produced is returned inside a PendingStamp
 * wrapped in a FieldResult.
 */
package app.editor.resize

import android.util.Size
import editor.feature.EditorMode as ElementMode
import app.editor.field.AlwaysValidField
import app.editor.field.AttachmentField
import app.editor.field.CheckmarkField
import app.editor.field.DropdownField
import app.editor.field.Field
import app.editor.field.DomainField
import app.editor.field.FormulaField
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.RadioGroupField
import app.editor.field.SignatureField
import app.editor.field.SignatureTool
import app.editor.field.StyledField
import app.editor.field.TextField
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.field.SignatureType
import app.editor.field.toSize
import si.PendingStamp
import app.render.RenderAction
import com.meltadex.app.util2.singleFrom
import com.meltadex.app.util2.toSingle
import document.actions.EmptyField
import document.actions.ElementResult
import document.actions.FieldResult
import io.reactivex.Single
import kotlin.math.min

class ElementFactory {

    /**
     * Upper bound for resizing a tool: 250 for AlwaysValidField, 36 for text tools and the shorter
     * page side for signature tools (a 600x800 page gives 600); any other detail type throws.
     */
    private fun maxSize(
        detail: ToolDetails,
        pageSize: Size,
    ) = when (detail) {
        is AlwaysValidField -> 250
        is SignatureTool -> min(pageSize.width, pageSize.height)
        is TextTool -> 36
        else -> throw IllegalArgumentException(
            "Cannot get max size for ${detail::class.simpleName}"
        )
    }

    /**
     * Lower bounds that pair with maxSize per tool type; for text tools, 2..36 bounds the font
     * size that createStampSpec uses as the default.
     */
    private fun minSize(
        detail: ToolDetails,
    ) = when (detail) {
        is AlwaysValidField -> 25
        is SignatureTool -> 80
        is TextTool -> 2
        else -> throw IllegalArgumentException(
            "Cannot get min size for ${detail::class.simpleName}"
        )
    }

    /**
     * Gives the minimum height for text and formula fields: a fixed 20 at font size 12, otherwise
     * the field's current height, so at other font sizes the field can't get shorter than it is
     * now.
     */
    private fun horizontalMargin(
        e: Field<out StyledField>,
    ) = if (e.fieldDetails.fontProperties.size != 12) {
        e.position.deviceMetrics.heightValue.toInt()
    } else 20

    /**
     * Gives the minimum width for text and formula fields: 70 at font size 12, otherwise the
     * current width (a 140-wide field at font size 14 gets minWidth 140).
     */
    private fun verticalMargin(
        e: Field<out StyledField>,
    ) = if (e.fieldDetails.fontProperties.size != 12) {
        e.position.deviceMetrics.widthValue.toInt()
    } else 70

    /**
     * Runs inside with(deviceMetrics), so toSize() and widthValue refer to the field's current
     * metrics. Attachment, signature, text and formula fields get width and height limits capped
     * by the page. Checkmarks and radio groups get a single 25..250 range that starts at the
     * current width. Dropdowns get a width-only OffsetSpec.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createElementSpec(
        e: Field<DomainField>,
        pageSize: Size,
    ): PageSizeSpec = with (e.position.deviceMetrics) {
        when (e.fieldDetails) {
            is AttachmentField -> PageSizeSpec.FixedSizeSpec(
                minWidth = 70,
                maxWidth = pageSize.width,
                minHeight = 20,
                maxHeight = pageSize.height,
                initialSize = toSize(),
            )
            is CheckmarkField,
            is RadioGroupField -> PageSizeSpec.RangeSpec(
                minSize = 25,
                maxSize = 250,
                defaultValue = this.widthValue.toInt(),
            )
            is SignatureField -> PageSizeSpec.FixedSizeSpec(
                minWidth = 80,
                maxWidth = pageSize.width,
                minHeight = 16,
                maxHeight = pageSize.height,
                initialSize = toSize(),
            )
            is DropdownField -> PageSizeSpec.OffsetSpec(
                maxSize = pageSize.width,
                minSize = 70,
                defaultValue = this.widthValue.toInt(),
            )
            is TextField,
            is FormulaField -> PageSizeSpec.FixedSizeSpec(
                minWidth = verticalMargin(e as Field<out StyledField>),
                maxWidth = pageSize.width,
                minHeight = horizontalMargin(e),
                maxHeight = pageSize.height,
                initialSize = toSize(),
            )
        }
    }

    /**
     * Builds a single-value range. For a text tool with font size 14 this gives min 2, max 36 and
     * default 14. For a signature tool it gives min 80, max the shorter page side and default the
     * current width. Unsupported details already throw in minSize.
     */
    private fun createStampSpec(
        e: Tool<ToolDetails>,
        pageSize: Size,
    ): PageSizeSpec = with (e.position.deviceMetrics) {
        PageSizeSpec.RangeSpec(
            minSize = minSize(e.toolDetails),
            maxSize = maxSize(e.toolDetails, pageSize),
            defaultValue = when (val detail = e.toolDetails) {
                is AlwaysValidField -> this.widthValue.toInt()
                is TextTool -> detail.fontProperties.size
                is SignatureTool -> this.widthValue.toInt()
                else -> throw IllegalArgumentException(
                    "${detail::class.simpleName} cannot be resized."
                )
            }
        )
    }

    /**
     * The when needs no else because it is an expression over Field and Tool. The star-projected
     * instruments are passed to parameters typed Field<DomainField> and Tool<ToolDetails>, hence
     * the suppressed unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createSpecFor(
        instrument: Instrument,
        pageSize: Size
    ): PageSizeSpec = when (instrument) {
        is Field<*> -> createElementSpec(instrument, pageSize)
        is Tool<*> -> createStampSpec(instrument, pageSize)
    }

    /**
     * The frame's size serves as the page size that caps the maximum width and height.
     */
    private fun createEditRender(
        frame: RenderAction.SizedFrame
    ): Single<ElementResult> = singleFrom {
        val element = frame.element.source
        val spec = createSpecFor(element.instrument, frame.size)
        FieldResult(
            field = PendingStamp(
                spec = spec,
                element = element,
            ),
        )
    }

    /** Only signature tools can be resized while signing. */
    @Suppress("UNCHECKED_CAST")
    private fun createSignRender(
        frame: RenderAction.SizedFrame
    ): Single<ElementResult> = (
        (frame.element.source
            ?.takeIf { (it.instrument as? Tool<*>)?.toolDetails is SignatureTool }
            as PageElement<Tool<SignatureTool>>?)
            ?.let { element -> createStampRender(element, frame.size) }
            ?: EmptyField
        ).toSingle()

    /**
     * Among signature tools, only those of type STAMP get a spec; any other signature type yields
     * EmptyField.
     */
    private fun createStampRender(
        element: PageElement<Tool<SignatureTool>>,
        resolveSize: Size
    ): ElementResult = if (element.instrument.toolDetails.type == SignatureType.STAMP) {
        val spec = createSpecFor(element.instrument, resolveSize)
        FieldResult(
            field = PendingStamp(
                spec = spec,
                element = element,
            ),
        )
    } else EmptyField

    /**
     * Public entry point. VIEW mode never produces a resize spec.
     */
    fun createRender(
        sizedFrame: RenderAction.SizedFrame
    ): Single<ElementResult> = when(sizedFrame.element.source.editorState) {
        ElementMode.EDIT -> createEditRender(sizedFrame)
        ElementMode.SIGN -> createSignRender(sizedFrame)
        ElementMode.VIEW -> EmptyField.toSingle()
    }
}
