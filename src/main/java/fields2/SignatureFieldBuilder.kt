/*
 * Builds signature, initials and stamp fields by resolving the field kind again and mapping it
 * through ItemTypeMapper. When the attributes list no fill modes, every SignFillingMode is
 * allowed.
 */
package fields2

import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.fields.FieldMetadata
import com.meltadex.network.responses.document.fields.SignFillingMode
import app.document.fields2.ItemTypeMapper
import app.editor.field.DomainField
import app.editor.field.SignatureField

internal class SignatureFieldBuilder(
    private val itemTypeMapper: ItemTypeMapper,
    private val typeResolver: FieldTypeResolver
) : FieldBuilder {

    override fun build(document: Document, metadata: FieldMetadata): DomainField {
        return SignatureField(
            type = itemTypeMapper.mapItemType(typeResolver.resolve(metadata)),
            fillModes = metadata.jsonAttributes.signFillModes ?: SignFillingMode.values().toList()
        )
    }
}
