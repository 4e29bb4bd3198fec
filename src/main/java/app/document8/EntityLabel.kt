/*
 * Value type for a label. Two labels are equal, and hash alike, only when name, isSystem and
 * updated all match, so the same name with a different updated time counts as a different label.
 */
package app.document8

class EntityLabel(val name: String, val isSystem: Boolean, val updated: Long) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntityLabel) return false

        if (name != other.name) return false
        if (isSystem != other.isSystem) return false
        if (updated != other.updated) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + isSystem.hashCode()
        result = 31 * result + updated.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntityLabel(name=$name, isSystem=$isSystem, updated=$updated)"
    }


}
