/*
 * Common contract for turning one field's metadata, read in the context of its document, into an
 * editor domain field.
 */
package fields2

import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.fields.FieldMetadata
import app.editor.field.DomainField

internal interface FieldBuilder {

    fun build(document: Document, metadata: FieldMetadata): DomainField
}
