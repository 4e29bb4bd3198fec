/*
 * Holds default field sizes keyed by FieldKind or by FieldType2, falling back to 200 by 60 for any
 * key missing from a map. Only the FieldKind table can change, through setSize.
 */
package app.fieldmodel

import android.util.Size
import app.document.draft.FieldKind
import app.document.draft.FieldType2

class FieldSizeDefaults {

    private val defaultSize = Size(200, 60)

    private val sizeByFieldType = mutableMapOf<FieldKind, Size>(
        FieldKind.ATTACHMENT to Size(200, 60),
        FieldKind.SIGNATURE to Size(200, 60),
        FieldKind.INITIALS to Size(200, 60),
        FieldKind.TEXT to Size(200, 60),
        FieldKind.DATE to Size(200, 60),
        FieldKind.FORMULA to Size(200, 60),
        FieldKind.DROPDOWN to Size(200, 30),
        FieldKind.RADIOGROUP to Size(50, 50),
        FieldKind.CHECKMARK to Size(50, 50),
        FieldKind.STAMP to Size(200, 60)
    )

    /**
     * Fixed after construction; any FieldType2 not listed here gets defaultSize.
     */
    private val sizeByKind = mutableMapOf<FieldType2, Size>(
        FieldType2.Signature to Size(200, 60),
        FieldType2.Initials to Size(200, 60),
        FieldType2.Checkmark to Size(50, 50),
        FieldType2.Stamp to Size(200, 60)
    )

    fun sizeOf(kind: FieldKind) = sizeByFieldType.getOrElse(kind) { defaultSize }

    fun sizeOfKind(kind: FieldType2) = sizeByKind.getOrElse(kind) { defaultSize }

    /**
     * Overwrites or adds the entry for this instance only, so later sizeOf calls see it;
     * sizeOfKind is unaffected.
     */
    fun setSize(kind: FieldKind, width: Int, height: Int) {
        sizeByFieldType[kind] = Size(width, height)
    }
}
