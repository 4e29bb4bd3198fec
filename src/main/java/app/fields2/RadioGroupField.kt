/*
 * Form field made of radio items, each with its own value, position, selected flag and id.
 */
package app.fields2

import pdf.tools.Position

data class RadioGroupField(
    val radioItems: List<RadioItem>,
    override val fieldData: FieldData,
) : FormField() {

    data class RadioItem(
        val itemValue: String,
        val position: Position,
        val isSelected: Boolean,
        val created: Long,
        val itemId: String,
    )
}
