/*
 * Maps each FieldKind to the network FieldType. The when has no else branch, so a new FieldKind
 * will not compile until a branch is added here.
 */
package app.document.draft

import com.meltadex.network.responses.document.fields.FieldType

fun toFieldType(kind: FieldKind): FieldType =
    when (kind) {
        FieldKind.SIGNATURE -> FieldType.SIGNATURE
        FieldKind.INITIALS -> FieldType.INITIALS
        FieldKind.TEXT -> FieldType.TEXT
        // Unlike its apiName, DATE keeps a separate FieldType rather than TEXT.
        FieldKind.DATE -> FieldType.DATE
        FieldKind.CHECKMARK -> FieldType.CHECKBOX
        FieldKind.ATTACHMENT -> FieldType.ATTACHMENT
        FieldKind.FORMULA -> FieldType.CALCULATED_FIELD
        FieldKind.DROPDOWN -> FieldType.ENUMERATION
        FieldKind.RADIOGROUP -> FieldType.RADIOGROUP
        FieldKind.STAMP -> FieldType.STAMP
    }
