/*
 * Builds a radio group from the field's radio list. Each radio becomes an item that carries its
 * own geometry, the group's field id and a selected flag. A field with no radios yields an empty
 * group.
 */
package fields2

import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.fields.FieldMetadata
import com.meltadex.network.responses.document.fields.Radio
import app.editor.field.DomainField
import app.editor.field.Position
import app.editor.field.RadioGroupField
import app.editor.field.RadioItem
import app.editor.field.ViewMetrics
import editor.fields.FieldTypes

internal class RadioFieldBuilder : FieldBuilder {

    override fun build(document: Document, metadata: FieldMetadata): DomainField {
        val radios = buildRadios(metadata, metadata.radios.orEmpty())

        return RadioGroupField(radioItems = radios)
    }

    private fun buildRadios(metadata: FieldMetadata, radios: List<Radio>): List<RadioItem> {
        return radios.map { radio ->
            RadioItem(
                itemValue = radio.value,
                position = toRadioPosition(radio),
                groupId = metadata.id,
                isSelected = radio.value == metadata.jsonAttributes.prefilledText,
                created = radio.created,
                itemId = radio.radioId ?: FieldTypes.generateId()
            )
        }
    }

    private fun toRadioPosition(radio: Radio): Position {
        // Coordinates and sizes are converted to Float as they are, without any scaling.
        val metrics = ViewMetrics(
            x = radio.x.toFloat(),
            y = radio.y.toFloat(),
            width = radio.width.toFloat(),
            height = radio.height.toFloat()
        )
        return Position(metrics)
    }
}
