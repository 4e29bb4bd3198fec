/*
 * Maps a field's API type string to a FieldKind and refines TEXT into FORMULA or DATE from the
 * field's attributes. A type string with no match throws IllegalStateException.
 */
package fields2

import com.meltadex.network.responses.document.fields.FieldMetadata
import app.document.draft.FieldKind
import app.validator.ValidatorCatalog
import flags.DateFieldFlag

class FieldTypeResolver {

    // FORMULA and DATE are never sent as types; they are derived from TEXT fields
    private val typeMap: Map<String, FieldKind> by lazy {
        // Dropping the two derived kinds from the map means a payload whose type equals their
        // apiName is rejected as unknown rather than accepted.
        FieldKind.entries.toMutableList().apply {
            remove(FieldKind.FORMULA)
            remove(FieldKind.DATE)
        }.associateBy { it.apiName }
    }

    private fun resolveTextType(
        metadata: FieldMetadata
    ): FieldKind {
        return when {
            // Formula takes precedence over date: a non-blank formula makes the field FORMULA even
            // when its validator has a date format. While DateFieldFlag is enabled, date-formatted
            // fields stay TEXT.
            metadata.isFormula -> FieldKind.FORMULA
            metadata.isDate && !DateFieldFlag.isEnabled() -> FieldKind.DATE
            else -> FieldKind.TEXT
        }
    }

    fun resolve(metadata: FieldMetadata): FieldKind {
        return when (val type = typeMap[metadata.type]) {
            FieldKind.TEXT -> resolveTextType(metadata)
            null -> error("Unknown field type encountered: ${metadata.type}")
            else -> type
        }
    }
}

private val FieldMetadata.isFormula: Boolean
    get() = !jsonAttributes.formula.isNullOrBlank()

private val FieldMetadata.isDate: Boolean
    get() = ValidatorCatalog.hasDateFormat(jsonAttributes.validatorId)
