/*
 * Holds one placed field's values as an immutable object that implements FieldEntity, with value
 * semantics written out by hand. All thirteen constructor values feed equals, hashCode and
 * toString. Two instances therefore match only when every value matches.
 */
package app.field.entity

import rg.Position

public class FieldTemporaryEntity(
    private val fieldId: String,
    public val documentId: String,
    override val toolId: String? = null,
    override val devicePosition: Position,
    override val documentPosition: Position,
    override val page: Int,
    override val name: String,
    override val roleId: String,
    public val roleName: String,
    override val isRequired: Boolean,
    override val isAvailable: Boolean,
    override val condition: String?,
    override val type: FieldType2
) : FieldEntity {
    /**
     * Exposes the private fieldId under the interface's id name, so callers reach the identifier
     * only through id.
     */
    override val id: String
        get() = fieldId

    /**
     * Requires the exact class, then compares the values in declaration order and stops at the
     * first difference; positions and type use their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FieldTemporaryEntity) return false

        if (fieldId != other.fieldId) return false
        if (documentId != other.documentId) return false
        if (toolId != other.toolId) return false
        if (devicePosition != other.devicePosition) return false
        if (documentPosition != other.documentPosition) return false
        if (page != other.page) return false
        if (name != other.name) return false
        if (roleId != other.roleId) return false
        if (roleName != other.roleName) return false
        if (isRequired != other.isRequired) return false
        if (isAvailable != other.isAvailable) return false
        if (condition != other.condition) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Folds the same thirteen values with the multiply-by-31 scheme, so equal objects hash alike;
     * a null toolId or condition contributes 0, leaving that step as 31 * result.
     */
    override fun hashCode(): Int {
        var result = fieldId.hashCode()
        result = 31 * result + documentId.hashCode()
        result = 31 * result + (toolId?.hashCode() ?: 0)
        result = 31 * result + devicePosition.hashCode()
        result = 31 * result + documentPosition.hashCode()
        result = 31 * result + page.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + roleId.hashCode()
        result = 31 * result + roleName.hashCode()
        result = 31 * result + isRequired.hashCode()
        result = 31 * result + isAvailable.hashCode()
        result = 31 * result + (condition?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

    /**
     * Prints every value in declaration order, including the private fieldId under the key id.
     */
    override fun toString(): String =
        "FieldEntityTemporary(" +
            "id=$fieldId, " +
            "documentId=$documentId, " +
            "toolId=$toolId, " +
            "devicePosition=$devicePosition, " +
            "documentPosition=$documentPosition, " +
            "page=$page, " +
            "name=$name, " +
            "roleId=$roleId, " +
            "roleName=$roleName, " +
            "isRequired=$isRequired, " +
            "isAvailable=$isAvailable, " +
            "condition=$condition, " +
            "type=$type)"

    public companion object
}
