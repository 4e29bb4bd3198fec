/*
 * A positioned radio option in a group; creation time and item id default to generated values.
 */
package app.editor.field

import editor.fields.FieldTypes
import time.Clock

data class RadioItem(
    override val itemValue: String,
    override val position: Position,
    val groupId: String,
    val isSelected: Boolean,
    val created: Long = Clock.now(),
    override val itemId: String = FieldTypes.generateId()
) : Identifiable, Positioned {
}
