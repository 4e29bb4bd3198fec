/*
 * Holds a document group's page elements in two maps keyed by instrument id, one for Field
 * instruments and one for Tool annotations, plus a separately tracked count. Elements are routed
 * to a map by the runtime type of their instrument. Lookup checks annotations before fields, while
 * removal checks fields first. copy gives new maps that still share the element objects.
 */
package app.document.fields2

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.folders3.DocumentId

class FieldGroup(
    count: Int,
    val groupId: DocumentId,
    val fields: FieldMap<Field<DomainField>>,
    val annotations: FieldMap<Tool<ToolDetails>>,
) {

    /**
     * Changed only through increaseCount and decreaseCount, so adding or removing elements does
     * not update it.
     */
    var count: Int = count
        private set

    fun addField(field: PageElement<*>) {
        // An element whose instrument is neither a Tool nor a Field is ignored.
        when (field.instrument) {
            is Tool<*> -> {
                annotations.add(field as PageElement<Tool<ToolDetails>>)
            }
            is Field<*> -> {
                fields.add(field as PageElement<Field<DomainField>>)
            }
        }
    }

    fun increaseCount(by: Int) {
        count += by
    }

    fun copy(): FieldGroup {
        return FieldGroup(
            this.count,
            this.groupId,
            this.fields.copy(),
            this.annotations.copy(),
        )
    }

    fun findField(fieldId: String): PageElement<out Instrument>? {
        // If an id is present in both maps, the annotation is returned.
        return annotations[fieldId] ?: fields[fieldId]
    }

    fun removeField(fieldId: String) {
        // A missing id leaves both maps unchanged.
        if (fields.contains(fieldId))
            fields.remove(fieldId)
        else
            annotations.remove(fieldId)
    }

    fun decreaseCount(byElements: Int) {
        count -= byElements
    }

    fun replaceField(field: PageElement<*>) {
        when (field.instrument) {
            is Field<*> -> fields.put(field as PageElement<Field<DomainField>>)
            is Tool<*> -> annotations.put(field as PageElement<Tool<ToolDetails>>)
        }
    }

    /**
     * groupId and count play no part in equality or in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is FieldGroup) false else other.fields == fields && other.annotations == annotations
    }

    override fun hashCode(): Int {
        return 31 * fields.hashCode() + annotations.hashCode()
    }

    /**
     * Keyed by each element's instrumentId, so adding an element with an existing id replaces the
     * earlier one.
     */
    class FieldMap<I : Instrument>(private val entries: MutableMap<String, PageElement<I>>) :
        Iterable<PageElement<I>> {

        fun add(field: PageElement<I>) {
            entries[field.instrumentId] = field
        }

        fun contains(key: String): Boolean {
            return entries.containsKey(key)
        }

        fun copy(): FieldMap<I> {
            // A shallow copy: the new HashMap holds the same PageElement objects.
            return FieldMap(HashMap(entries))
        }

        operator fun get(key: String): PageElement<I>? {
            return entries[key]
        }

        override fun equals(other: Any?): Boolean {
            if (other == null || other !is FieldMap<*>) return false
            // The maps count as equal when their sizes match, the other has no extra keys and each
            // of its values appears among this map's values. Values are compared as a whole
            // collection, not key by key.
            if (other.entries.keys.size != entries.keys.size) return false
            if ((other.entries.keys - entries.keys).isNotEmpty()) return false
            if ((other.entries.values - entries.values).isNotEmpty()) return false
            return true
        }

        fun toList(): List<PageElement<I>> {
            return entries.values.toList()
        }

        fun remove(key: String) {
            entries.remove(key)
        }

        fun put(value: PageElement<I>) {
            entries.put(value.instrumentId, value)
        }

        override fun hashCode(): Int {
            // Depends only on the set of keys, not on their iteration order.
            return entries.keys.hashCode()
        }

        /**
         * Iterates over a snapshot list, so changing the map during iteration does not affect the
         * iterator.
         */
        override fun iterator(): Iterator<PageElement<I>> {
            return toList().iterator()
        }
    }
}
