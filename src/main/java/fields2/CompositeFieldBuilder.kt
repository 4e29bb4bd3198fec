/*
 * Chooses a specialised builder for each field by the kind that FieldTypeResolver derives from its
 * metadata, and returns that builder's result unchanged. An unknown type string makes the resolver
 * throw before any builder runs.
 */
package fields2

import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.fields.FieldMetadata
import app.document.draft.FieldKind
import app.editor.field.DomainField

internal class CompositeFieldBuilder(
    private val signatureBuilder: SignatureFieldBuilder,
    private val checkmarkBuilder: CheckmarkFieldBuilder,
    private val attachmentBuilder: LabelFieldBuilder,
    private val radioBuilder: RadioFieldBuilder,
    private val dropdownBuilder: DropdownFieldBuilder,
    private val textBuilder: TextFieldBuilder,
    private val typeResolver: FieldTypeResolver
) : FieldBuilder {

    override fun build(document: Document, metadata: FieldMetadata): DomainField {
        // This when has no else branch, so a new FieldKind entry fails to compile until it is
        // routed here. DATE and FORMULA share the text builder, which resolves the kind again
        // itself.
        val fieldBuilder = when (typeResolver.resolve(metadata)) {
            FieldKind.INITIALS, FieldKind.SIGNATURE, FieldKind.STAMP -> signatureBuilder
            FieldKind.ATTACHMENT -> attachmentBuilder
            FieldKind.CHECKMARK -> checkmarkBuilder
            FieldKind.DATE, FieldKind.TEXT, FieldKind.FORMULA -> textBuilder
            FieldKind.RADIOGROUP -> radioBuilder
            FieldKind.DROPDOWN -> dropdownBuilder
        }
        return fieldBuilder.build(document, metadata)
    }
}
