/*
 * Radio option contract: its own id plus fieldId, value, selection, two positions and creation
 * time.
 */
package app.field.entity

import rg.Position

interface RadioItemField {
    val id: String
    val fieldId: String
    val value: String
    val isSelected: Boolean
    val devicePosition: Position
    val documentPosition: Position
    val created: Long
}
