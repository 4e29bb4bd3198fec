/*
 * Sets an on-page element's size from one size value, following a FitMode, and keeps the result
 * inside the view. resize dispatches by mode. Horizontal and vertical modes change only width or
 * height. SCALE picks a rule by instrument kind: radio groups resize each radio item, text tools
 * change font size, signature tools keep their aspect ratio, and other fields and AlwaysValidField
 * tools get a box whose width and height are both set to the value. Every path that changes
 * geometry rebuilds the document-space rect from the new device metrics with fileScale.
 */
package app.editor.resize

import android.util.Size
import app.editor.field.AlwaysValidField
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.Position
import app.editor.field.RadioGroupField
import app.editor.field.SignatureTool
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.field.ViewMetrics
import app.editor.field.replaceValue
import app.editor.field.toType
import app.editor.geometry.ScaleFactor
import editor.fields.FieldTypes.scaleRect
import kotlin.math.max
import kotlin.math.min

/**
 * Holds no state, so one instance can serve any number of calls.
 */
class ItemResizer {

    /**
     * VERTICAL and HORIZONTAL change only the height or width of the element's own box. SCALE
     * delegates to resizeElement, which decides by instrument kind.
     */
    fun resize(
        item: PageElement<Instrument>,
        sizeValue: Int,
        sizeMode: FitMode,
        viewSize: Size,
        fileScale: ScaleFactor
    ): PageElement<out Instrument> = when (sizeMode) {
        FitMode.VERTICAL -> resizeVertical(
            state = item,
            sizeValue = sizeValue,
            viewSize = viewSize,
            fileScale = fileScale
        )

        FitMode.SCALE -> resizeElement(
            state = item,
            sizeValue = sizeValue,
            viewSize = viewSize,
            fileScale = fileScale
        )

        FitMode.HORIZONTAL -> resizeHorizontal(
            state = item,
            sizeValue = sizeValue,
            viewSize = viewSize,
            fileScale = fileScale
        )
    }

    /**
     * Pairs these device-space metrics with their document-space rect, which scaleRect derives
     * with fileScale, so the two stay consistent after each change.
     */
    private fun ViewMetrics.adjustBounds(fileScale: ScaleFactor): Position = Position(
        deviceMetrics = this,
        documentMetrics = scaleRect(this, fileScale)
    )

    /**
     * Applies the horizontal clamp first and feeds its result into the vertical clamp. The
     * returned box therefore has both width and height set to sizeValue, with the height capped at
     * the view height.
     */
    private fun Size.fitToSize(
        position: Position,
        sizeValue: Int,
        fileScale: ScaleFactor,
    ): Position = clampVertical(
        position = clampHorizontal(
            position = position,
            sizeValue = sizeValue,
            fileScale = fileScale,
        ),
        sizeValue = sizeValue,
        fileScale = fileScale,
    )

    /**
     * Fields take the text-aware path. Tools are cast to Tool<ToolDetails> and dispatched by their
     * details type.
     */
    private fun resizeElement(
        state: PageElement<Instrument>,
        sizeValue: Int,
        viewSize: Size,
        fileScale: ScaleFactor
    ): PageElement<out Instrument> = when (val instrument: Instrument = state.instrument) {
        is Field<*> -> resizeWithText(
            state = state.toType(),
            sizeValue = sizeValue,
            viewSize = viewSize,
            fileScale = fileScale,
        )

        is Tool<*> -> state.toType<Tool<ToolDetails>>().resizeByType(
            sizeValue = sizeValue,
            viewSize = viewSize,
            fileScale = fileScale
        )
    }

    private fun resizeWithText(
        state: PageElement<Field<DomainField>>,
        sizeValue: Int,
        viewSize: Size,
        fileScale: ScaleFactor
    ): PageElement<out Instrument> {
        // takeIf yields null for any field that is not a radio group, and the elvis below then
        // sends it to the uniform resize.
        val fieldWithText = state
            .takeIf { it.instrument.fieldDetails is RadioGroupField }
            ?.toType<Field<RadioGroupField>>()
            ?.resizeTextUnits(
                sizeValue = sizeValue,
                viewSize = viewSize,
                fileScale = fileScale,
            )
        return fieldWithText ?: state.resizeUniform(
            sizeValue = sizeValue,
            viewSize = viewSize,
            fileScale = fileScale,
        )
    }

    /**
     * Only the radio items move and grow; the group element's own position is unchanged. Each item
     * gets sizeValue as given, so unlike resizeUniform it is not first limited to the smaller side
     * of the view.
     */
    private fun PageElement<Field<RadioGroupField>>.resizeTextUnits(
        sizeValue: Int,
        viewSize: Size,
        fileScale: ScaleFactor
    ): PageElement<out Instrument> {
        val resizedRadioItems = instrument.fieldDetails.radioItems.map { radioItem ->
            radioItem.copy(
                position = viewSize.fitToSize(
                    position = radioItem.position,
                    sizeValue = sizeValue,
                    fileScale = fileScale,
                )
            )
        }
        return copy(
            instrument = instrument.copy(
                fieldDetails = instrument.fieldDetails.copy(radioItems = resizedRadioItems)
            )
        )
    }

    private fun PageElement<Tool<ToolDetails>>.resizeByType(
        sizeValue: Int,
        viewSize: Size,
        fileScale: ScaleFactor
    ): PageElement<out Instrument> {
        // Any details type other than these three throws IllegalArgumentException naming its
        // class.
        return when (val toolDetails = instrument.toolDetails) {
            is AlwaysValidField -> resizeUniform(
                sizeValue = sizeValue,
                viewSize = viewSize,
                fileScale = fileScale,
            )

            is TextTool -> toType<Tool<TextTool>>().resizeSpacing(
                sizeValue = sizeValue,
            )

            is SignatureTool -> toType<Tool<SignatureTool>>().resizeFixedAspect(
                sizeValue = sizeValue,
                viewSize = viewSize,
                fileScale = fileScale,
            )

            else -> throw IllegalArgumentException(
                "${toolDetails::class.simpleName} cannot be resized"
            )
        }
    }

    /**
     * Sets the font size to sizeValue and leaves the box position untouched, so no clamping to the
     * view applies.
     */
    private fun PageElement<Tool<TextTool>>.resizeSpacing(
        sizeValue: Int,
    ): PageElement<out Instrument> {
        val updatedFontProperties = instrument.toolDetails.fontProperties.copy(
            size = sizeValue,
        )
        val updatedToolDetails = instrument.toolDetails.copy(
            fontProperties = updatedFontProperties,
        )
        return copy(
            instrument = instrument.copy(
                toolDetails = updatedToolDetails,
            )
        )
    }

    private fun PageElement<Tool<SignatureTool>>.resizeFixedAspect(
        sizeValue: Int,
        viewSize: Size,
        fileScale: ScaleFactor,
    ): PageElement<out Instrument> {
        // The height follows the new width at the current aspect ratio, then the box is pushed back inside the view.
        val metrics: ViewMetrics = instrument.position.deviceMetrics
        val newWidth: Float = sizeValue.toFloat()
        // Example: a 100 by 50 box with sizeValue 200 becomes 200 by 100.
        val newHeight: Float = newWidth * metrics.heightValue / metrics.widthValue
        val nx = metrics.x
        val ny = metrics.y
        val overflowRight: Float = nx + newWidth - viewSize.width
        val overflowBottom: Float = ny + newHeight - viewSize.height
        // Each overflow shifts the box up or left by that amount. If the box is larger than the
        // view the shift goes negative, and max below floors it at 0.
        val clampedY: Float = if (overflowBottom > 0) ny - overflowBottom else ny
        val clampedX: Float = if (overflowRight > 0) nx - overflowRight else nx
        return withBounds(
            updated = ViewMetrics(
                x = max(0f, clampedX),
                y = max(0f, clampedY),
                width = newWidth,
                height = newHeight,
            ).adjustBounds(fileScale)
        )
    }

    /**
     * Example: with a 1080 by 600 view and sizeValue 800, value becomes 600, so the square box
     * fits in both directions.
     */
    private fun PageElement<out Instrument>.resizeUniform(
        sizeValue: Int,
        viewSize: Size,
        fileScale: ScaleFactor,
    ): PageElement<Instrument> {
        // The size may not exceed the smaller side of the view.
        val value: Int = min(sizeValue, min(viewSize.width, viewSize.height))
        return withBounds(
            updated = viewSize.fitToSize(
                position = instrument.position,
                sizeValue = value,
                fileScale = fileScale,
            ),
        )
    }

    /**
     * Widens the element to PageElement<Instrument> and replaces its instrument with a copy that
     * carries the new position. Every geometric path ends here.
     */
    private fun PageElement<out Instrument>.withBounds(
        updated: Position,
    ): PageElement<Instrument> = toType<Instrument>().replaceValue(
        instrument = instrument.copy(
            position = updated,
        )
    )

    private fun resizeHorizontal(
        state: PageElement<Instrument>,
        sizeValue: Int,
        viewSize: Size,
        fileScale: ScaleFactor
    ): PageElement<out Instrument> = state.withBounds(
        updated = viewSize.clampHorizontal(
            position = state.instrument.position,
            sizeValue = sizeValue,
            fileScale = fileScale,
        ),
    )

    private fun resizeVertical(
        state: PageElement<Instrument>,
        sizeValue: Int,
        viewSize: Size,
        fileScale: ScaleFactor
    ): PageElement<out Instrument> = state.withBounds(
        updated = viewSize.clampVertical(
            position = state.instrument.position,
            sizeValue = sizeValue,
            fileScale = fileScale,
        ),
    )

    private fun Size.clampHorizontal(
        position: Position,
        sizeValue: Int,
        fileScale: ScaleFactor
    ): Position {
        val metrics: ViewMetrics = position.deviceMetrics
        val sizeWidth = this.width
        val nx = metrics.x
        val newWidth: Float = sizeValue.toFloat()
        // Only x and width change; y and height are kept. Example: view width 1000, x 900 and
        // sizeValue 200 give overflow 100 and x 800. The width is not capped here, so a size wider
        // than the view leaves x at 0 and the box still extends past the right edge.
        val overflowRight: Float = nx + newWidth - sizeWidth
        val clampedX: Float = if (overflowRight > 0) nx - overflowRight else nx
        return metrics.copy(
            x = max(0f, clampedX),
            width = newWidth
        ).adjustBounds(fileScale)
    }

    private fun Size.clampVertical(
        position: Position,
        sizeValue: Int,
        fileScale: ScaleFactor
    ): Position {
        val metrics: ViewMetrics = position.deviceMetrics
        val sizeHeight = this.height
        // Unlike the horizontal clamp, the height is capped at the view height. Example: view
        // height 800, y 700 and sizeValue 300 give overflow 200 and y 500.
        val sizeHeightValue: Float = min(sizeHeight, sizeValue).toFloat()
        val ny = metrics.y
        val overflowBottom: Float = ny + sizeHeightValue - sizeHeight
        val clampedY: Float = if (overflowBottom > 0) ny - overflowBottom else ny
        return metrics.copy(
            y = max(0f, clampedY),
            height = sizeHeightValue
        ).adjustBounds(fileScale)
    }
}
