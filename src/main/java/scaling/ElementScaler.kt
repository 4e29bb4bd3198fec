/*
 * Converts element positions between device and document coordinates. scaleObject picks a path by
 * element kind: radio group fields and radio group tools get their bounds and every radio item
 * scaled, and any other instrument gets only its bounds. Every path ends in scaleBounds, which
 * divides device metrics by the scale factor. scaleBy goes the other way, multiplying document
 * values by FieldTypes.calculateScale. All results are copies built with copy or new Position
 * objects.
 */
package scaling

import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.Position
import app.editor.field.RadioGroupField
import app.editor.field.RadioGroupTool
import app.editor.field.RadioItem
import app.editor.field.Tool
import app.editor.field.ViewMetrics
import app.editor.geometry.ScaleFactor
import editor.fields.FieldTypes

class ElementScaler {
    private fun PageElement<Instrument>.withElement(element: Instrument): PageElement<Instrument> =
        copy(instrument = element)

    /**
     * Returns a copy of the element with its position scaled by the scale factor.
     */
    private fun Instrument.scaleElement(scaleFactor: ScaleFactor): Instrument = copy(position = position.scaleBounds(scaleFactor))

    /**
     * Only documentMetrics is replaced and deviceMetrics are kept. For example, device x 200 and
     * width 100 with a factor x of 2 give document x 100 and width 50.
     */
    private fun Position.scaleBounds(scaleFactor: ScaleFactor): Position = copy(
        documentMetrics = ViewMetrics(
            deviceMetrics.x / scaleFactor.x,
            deviceMetrics.y / scaleFactor.y,
            deviceMetrics.width / scaleFactor.x,
            deviceMetrics.height / scaleFactor.y,
        ),
    )

    /**
     * [x] and [y] are the document X/Y co-ordinates, [width] and [height] are the document Width and Height.
     */
    fun Position.scaleBy(x: Float, y: Float, width: Float = documentMetrics.width, height: Float = documentMetrics.height) = Position(
        ViewMetrics(
            x = x * (FieldTypes.calculateScale(this).x),
            y = y * (FieldTypes.calculateScale(this).y),
            width = width * (FieldTypes.calculateScale(this).x),
            height = height * (FieldTypes.calculateScale(this).y),
        ),
        ViewMetrics(x, y, width, height),
    )

    /**
     * Moves the position by dx, dy device pixels; the document metrics follow from the device ones.
     */
    fun transform(position: Position, dx: Float, dy: Float): Position = with(position.deviceMetrics) {
        // The shifted values become the result's document metrics inside scaleBy. The device
        // metrics are then rebuilt by multiplying them with the scale computed from the incoming
        // position.
        position.scaleBy(x + dx, y + dy, width, height)
    }

    fun PageElement<Instrument>.scaleObject(scaleFactor: ScaleFactor): PageElement<Instrument> {
        // Both flags are computed up front. A radio group field is matched before a radio group
        // tool, and anything else falls through to plain bounds scaling.
        val isRadioGroup = instrument is Field<*> && instrument.fieldDetails is RadioGroupField
        val isRadioTable = instrument is Tool<*> && instrument.toolDetails is RadioGroupTool
        return withElement(
            element = when {
                // The generic argument is unchecked in this cast. The flag above already confirmed
                // that fieldDetails is a RadioGroupField.
                isRadioGroup -> (instrument as Field<RadioGroupField>).scaleShape(scaleFactor)
                isRadioTable -> (instrument as Tool<RadioGroupTool>).scaleTable(scaleFactor)
                else -> instrument.scaleElement(scaleFactor)
            },
        )
    }

    private fun Field<RadioGroupField>.scaleShape(scaleFactor: ScaleFactor): Field<RadioGroupField> {
        // Each radio item is scaled with the same factor as the group, so the items keep their
        // place inside the group's bounds. An empty item list stays empty.
        val radioShapes = fieldDetails.radioItems.map { it.scaleCell(scaleFactor) }
        return copy(
            position = position.scaleBounds(scaleFactor),
            fieldDetails = fieldDetails.copy(radioItems = radioShapes),
        )
    }

    private fun Tool<RadioGroupTool>.scaleTable(scaleFactor: ScaleFactor): Tool<RadioGroupTool> {
        val radioCells = toolDetails.items.map { it.scaleCell(scaleFactor) }
        return copy(
            position = position.scaleBounds(scaleFactor),
            toolDetails = toolDetails.copy(items = radioCells),
        )
    }

    private fun RadioItem.scaleCell(scaleFactor: ScaleFactor): RadioItem = copy(position = position.scaleBounds(scaleFactor))
}
