/*
 * Converts the signature, stamp and initials field kinds to the matching SignatureType, and throws
 * IllegalArgumentException for any other kind.
 */
package app.document.fields2

import app.document.draft.FieldKind
import app.editor.field.SignatureType

class ItemTypeMapper {
    fun mapItemType(type: FieldKind): SignatureType {
        return when (type) {
            FieldKind.SIGNATURE -> SignatureType.SIGNATURE
            FieldKind.STAMP -> SignatureType.STAMP
            FieldKind.INITIALS -> SignatureType.INITIALS
            else -> throw IllegalArgumentException("Can't convert $type to ${SignatureType::class.simpleName}")
        }
    }
}
