/*
 * Builds a checkmark field whose checked state comes from the field's prefilled text.
 */
package fields2

import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.fields.FieldMetadata
import app.editor.field.CheckmarkField
import app.editor.field.DomainField

internal class CheckmarkFieldBuilder : FieldBuilder {

    override fun build(document: Document, metadata: FieldMetadata): DomainField {
        // Only the exact string "1" counts as checked, so null, "0" or "true" all give an
        // unchecked field.
        val isChecked = metadata.jsonAttributes.prefilledText == "1"
        return CheckmarkField(isChecked = isChecked)
    }
}
