/*
 * Builds an attachment field that carries only the field's label, or an empty label when none is
 * set. The document and all other attributes are ignored.
 */
package fields2

import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.fields.FieldMetadata
import app.editor.field.AttachmentField
import app.editor.field.DomainField

internal class LabelFieldBuilder : FieldBuilder {

    override fun build(document: Document, metadata: FieldMetadata): DomainField {
        val text = metadata.jsonAttributes.label.orEmpty()
        return AttachmentField(label = text)
    }
}
