/*
 * Metadata every FormField carries: ids, required flag, role, owner, position and an optional
 * condition JSON string.
 */
package app.fields2

import pdf.tools.Position

data class FieldData(
    val id: String,
    val isRequired: Boolean,
    val fieldId: String?,
    val uniqueName: String?,
    val roleId: String,
    val roleName: String,
    val ownerEmail: String,
    val fieldInviteId: String?,
    val toolId: String?,
    val position: Position,
    val conditionJson: String?,
) {
    /**
     * Uses fieldId when present, otherwise id; copy recomputes it from the new values.
     */
    val displayId: String = fieldId ?: id
}
