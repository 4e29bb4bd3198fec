/*
 * Builds a dropdown field from the field's attributes plus the document-wide pool of enumeration
 * options, keeping only the options whose enumerationId equals this field's id. A missing label,
 * prefilled value, option data or option id becomes an empty string, and a missing timestamp
 * becomes 0.
 */
package fields2

import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.EnumerationOption
import com.meltadex.network.responses.document.fields.FieldMetadata
import app.editor.field.DropdownField
import app.editor.field.DomainField
import app.editor.field.EnumOption

internal class DropdownFieldBuilder : FieldBuilder {

    override fun build(document: Document, metadata: FieldMetadata): DomainField {
        val attributes = metadata.jsonAttributes
        return DropdownField(
            label = attributes.label.orEmpty(),
            prefilledValue = attributes.prefilledText.orEmpty(),
            options = enumerationOptionsFor(document, metadata).map { enumOption ->
                EnumOption(
                    itemValue = enumOption.data.orEmpty(),
                    itemId = enumOption.id.orEmpty(),
                    created = enumOption.created ?: 0L,
                    updated = enumOption.updated ?: 0L
                )
            },
            isCustomOptionAllowed = attributes.customDefinedOption
        )
    }

    private fun enumerationOptionsFor(
        document: Document,
        metadata: FieldMetadata
    ): List<EnumerationOption> {
        // A document without options yields an empty list. Matching options keep the document's
        // order, and a field with no matching options gets a dropdown with no options.
        return document.enumerationOptions
            .orEmpty()
            .filter { option -> option.enumerationId == metadata.id }
    }
}
