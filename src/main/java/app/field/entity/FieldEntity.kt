/*
 * Read contract for a placed field; toolId and condition are nullable, while every other property
 * must always be present.
 */
package app.field.entity

import rg.Position

interface FieldEntity {
    val id: String
    val name: String
    val toolId: String?
    val roleId: String
    val devicePosition: Position
    val documentPosition: Position
    val page: Int
    val isRequired: Boolean
    val isAvailable: Boolean
    val condition: String?
    val type: FieldType2
}
