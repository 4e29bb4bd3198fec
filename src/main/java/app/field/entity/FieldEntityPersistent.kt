/*
 * Persistent field placement adding documentId and roleName beyond FieldEntity; toolId defaults to
 * null so callers may omit it, and data-class equality compares all thirteen properties, positions
 * included, so any one differing makes two instances unequal.
 */
package app.field.entity

import rg.Position

data class FieldEntityPersistent(
    override val id: String,
    val documentId: String,
    override val toolId: String? = null,
    override val devicePosition: Position,
    override val documentPosition: Position,
    override val page: Int,
    override val name: String,
    override val roleId: String,
    val roleName: String,
    override val isRequired: Boolean,
    override val isAvailable: Boolean,
    override val condition: String?,
    override val type: FieldType2
) : FieldEntity {
    companion object
}
