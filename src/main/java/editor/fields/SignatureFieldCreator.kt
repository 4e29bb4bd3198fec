/*
 * Creates a signature-style field whose signature type follows the requested kind, allowing every
 * SignFillingMode entry.
 */
package editor.fields

import app.document.draft.FieldKind
import app.editor.field.DomainField
import app.editor.field.SignatureField
import app.editor.field.SignatureType
import com.meltadex.network.responses.document.fields.SignFillingMode

class SignatureFieldCreator : FieldFactory {

    override fun createField(details: DetailsParams): DomainField {
        return SignatureField(
            type = details.type.toSignatureType(),
            fillModes = SignFillingMode.entries
        )
    }

    /**
     * Only SIGNATURE, INITIALS and STAMP map to a type. Any other kind throws
     * IllegalArgumentException, so callers must send only these kinds here.
     */
    private fun FieldKind.toSignatureType(): SignatureType = when (this) {

        FieldKind.SIGNATURE -> SignatureType.SIGNATURE
        FieldKind.INITIALS -> SignatureType.INITIALS
        FieldKind.STAMP -> SignatureType.STAMP
        else -> throw IllegalArgumentException("Field type $this can't be used to create signature field")

    }
}
