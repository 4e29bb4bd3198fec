/*
 * Pairs one radio group with one RadioItemField, and compares and hashes by both parts.
 */
package app.field.entity

public class RadioGroupFieldWithItem(
    public val group: RadioGroupField,
    public val item: RadioItemField
) {

    /**
     * Group equality goes through the concrete group class, so persistent and temporary groups
     * with equal ids make the pairs differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RadioGroupFieldWithItem) return false

        if (group != other.group) return false
        if (item != other.item) return false

        return true
    }

    override fun hashCode(): Int {
        var result = group.hashCode()
        result = 31 * result + item.hashCode()
        return result
    }

    override fun toString(): String =
        "RadioGroupFieldWithItem(" +
            "group=$group, " +
            "item=$item)"
}
