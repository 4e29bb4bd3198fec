/*
 * Names new fields as a type label, an underscore and a number one above the largest trailing
 * number among existing fields of that kind. It also checks a proposed name against the other
 * fields' names. Both read the field list from the instrument source on every call and keep no
 * state, so results follow whatever fields exist at call time.
 */
package editor.fields

import app.document.draft.FieldKind
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.instrument.InstrumentSource
import app.util2.TextFileUtils

/**
 * Generates names for new fields and checks that a name is not used by another field.
 */
class FieldNameGenerator(private val instrumentSource: InstrumentSource) {

    /**
     * The field carrying the given instrumentId is left out, so a field keeping its own name
     * counts as unused. The match is exact and case-sensitive.
     */
    fun isNameUnused(name: String, instrumentId: String): Boolean {
        val existing = instrumentSource.getFields()
            .filter { it.instrumentId != instrumentId }
            .map { it.instrument.name }
            .toSet()

        return name !in existing
    }

    fun nextName(type: FieldKind): String {
        // For example, if Text_2 and Text_7 exist, the highest index is 7 and the result is
        // "Text_8". If no field matches, the highest index is 0 and the result is "Text_1".
        val highestIndex = findFieldsByType(type)
            .map { parseIndex(it.instrument.name) }
            .maxOrNull() ?: 0

        return buildName(type = type, index = highestIndex + 1)
    }

    private fun findFieldsByType(type: FieldKind): List<PageElement<Field<DomainField>>> {
        val elements = instrumentSource.getFields()

        return when (type) {
            // TEXT-kind fields whose name contains "Date" count here too, so date numbering
            // continues past them.
            FieldKind.DATE -> elements
                .filter {
                    FieldTypes.resolveFieldType(it) == FieldKind.DATE ||
                            FieldTypes.resolveFieldType(it) == FieldKind.TEXT
                }
                .filter { "${typeLabel(FieldKind.DATE)}" in it.instrument.name }
            FieldKind.TEXT -> elements
                .filter { FieldTypes.resolveFieldType(it) == FieldKind.TEXT }
                .filter { "${typeLabel(FieldKind.TEXT)}" in it.instrument.name }
            else -> {
                // Other kinds are matched by kind alone, with no name check.
                elements.filter { FieldTypes.resolveFieldType(it) == type }
            }
        }
    }

    /**
     * Only the digits right after the last underscore count, so "Date_12a" gives 12. A name with
     * no leading digits there gives 0.
     */
    private fun parseIndex(name: String): Int =
        name.substringAfterLast("_")
            .takeWhile(Char::isDigit)
            .takeIf(TextFileUtils::isNumeric)
            ?.toInt()
            ?: 0

    private fun buildName(type: FieldKind, index: Int): String = "${typeLabel(type)}_$index"

    private fun typeLabel(type: FieldKind): String =
        when (type) {
            FieldKind.DATE -> "Date"
            FieldKind.TEXT -> "Text"
            FieldKind.INITIALS -> "Initials"
            FieldKind.RADIOGROUP -> "Radio"
            FieldKind.CHECKMARK -> "Checkbox"
            FieldKind.SIGNATURE -> "Signature"
            FieldKind.DROPDOWN -> "Dropdown"
            FieldKind.ATTACHMENT -> "Attachment"
            FieldKind.FORMULA -> "Calculated"
            FieldKind.STAMP -> "Stamp"
        }
}
