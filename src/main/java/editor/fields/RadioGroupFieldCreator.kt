/*
 * Builds a radio group field with two unselected options, "Option 1" and "Option 2", stacked
 * downward from the tap point. Positions are laid out in view units from the configured radio size
 * and moved so the whole stack fits the page. They are then scaled to document units with the
 * details' scale factor. Each option carries the field id as its group id.
 */
package editor.fields

import android.graphics.PointF
import android.util.Size
import app.document.draft.FieldKind
import app.editor.field.DomainField
import app.editor.field.Position
import app.editor.field.RadioGroupField
import app.editor.field.RadioItem
import app.editor.field.ViewMetrics
import app.fieldmodel.FieldSizeDefaults
import app.time.Clock

class RadioGroupFieldCreator(
    private val sizeProvider: FieldSizeDefaults,
) : FieldFactory {

    override fun createField(details: DetailsParams): DomainField {
        return RadioGroupField(createOptions(details))
    }

    private fun createOptions(details: DetailsParams): List<RadioItem> {
        // The fixed count of 2 drives both the page-fit shift and the number of options built.
        val params = computeOptionBounds(details, 2)
        val options = mutableListOf<RadioItem>()
        // each option gets its own creation stamp, one apart from the previous one
        var created = Clock.now()
        params.forEachIndexed { index: Int, radioBounds ->
            val option = createOption(radioBounds, details.fieldId, "Option ${index + 1}", created)
            options.add(option)
            // Stamps go up by one per option, so two options created at 1000 get 1000 and 1001.
            created++
        }
        return options
    }

    private fun computeOptionBounds(details: DetailsParams, count: Int): List<Position> {
        val optionSize = sizeProvider.sizeOf(FieldKind.RADIOGROUP).height.toFloat()

        val initOptionBounds = initialOptionPosition(details.x, details.y, details.pageSize, count)

        return List(count) { i ->
            val startY = optionY(i, initOptionBounds.y, optionSize)
            val initViewPosition =
                ViewMetrics(initOptionBounds.x, startY, optionSize, optionSize)
            val optionDocumentBounds =
                FieldTypes.scaleRect(initViewPosition, details.scaleFactor)
            // Each option keeps both the scaled document rectangle and the view rectangle it came
            // from.
            Position(optionDocumentBounds, initViewPosition)
        }
    }

    // Shifts the group left and up so that all options stay inside the page
    private fun initialOptionPosition(
        x: Float,
        y: Float,
        pageSize: Size,
        optionCount: Int,
    ): PointF {
        val optionSize = sizeProvider.sizeOf(FieldKind.RADIOGROUP).height.toFloat()
        // With size 20, y 500 and two options, the stack ends at 500 + 20 + 15 + 20 = 555. On a
        // page 540 high, overflowY is 15 and the group starts at 485. Only one option width is
        // checked horizontally, because every option shares the same x.
        val endY = optionY(optionCount - 1, y, optionSize) + optionSize
        val overflowX = x + optionSize - pageSize.width
        val overflowY = endY - pageSize.height

        val startX = x - if (overflowX > 0) overflowX else 0f
        val startY = y - if (overflowY > 0) overflowY else 0f

        return PointF(startX, startY)
    }

    private fun optionY(index: Int, startY: Float, optionSize: Float): Float {
        return if (index == 0) {
            startY
        } else {
            // Each step down adds one option height plus INDENT_Y, so with size 20, option 1 sits
            // 35 below the start.
            startY + optionSize * index + INDENT_Y * index
        }
    }

    private fun createOption(
        position: Position,
        fieldId: String,
        itemValue: String,
        created: Long,
    ): RadioItem {
        return RadioItem(
            itemValue = itemValue,
            position = position,
            groupId = fieldId,
            isSelected = false,
            created = created
        )
    }

    private companion object {

        /**
         * This is the vertical gap in view units between neighbouring options.
         * initialOptionPosition also counts it when deciding how far to move the group up.
         */
        const val INDENT_Y = 15
    }

}
