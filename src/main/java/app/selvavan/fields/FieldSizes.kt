/*
 * Singleton table of default width and height per field type, filled once when the object is first
 * initialized.
 */
package app.selvavan.fields

import app.document.draft.FieldType2
import com.meltadex.network.responses.document.fields.FieldType
import java.util.HashMap

/**
 * Keeps the field default sizes.
 */
object FieldSizes {

    private val TAG = FieldSizes::class.simpleName

    /**
     * Keyed by the network FieldType; getSizeFor reads only sizesByFieldKind.
     */
    private val sizesByFieldType: HashMap<FieldType, Sizes> = HashMap()
    private val sizesByFieldKind: HashMap<FieldType2, Sizes> = HashMap()

    init {
        populate()
    }

    /**
     * Kinds missing from the table fall back to 200 by 60. For example, Checkmark gives 50 by 50
     * and any unlisted kind gives 200 by 60.
     */
    fun getSizeFor(type: FieldType2): Sizes {
        return sizesByFieldKind[type] ?: Sizes(200, 60)
    }

    /**
     * Public and repeatable: a second call overwrites the same keys with the same values, so the
     * tables stay unchanged.
     */
    fun populate() {
        sizesByFieldType[FieldType.ATTACHMENT] = Sizes(200, 60)
        sizesByFieldType[FieldType.SIGNATURE] = Sizes(200, 60)
        sizesByFieldType[FieldType.INITIALS] = Sizes(200, 60)
        sizesByFieldType[FieldType.TEXT] = Sizes(200, 60)
        sizesByFieldType[FieldType.CALCULATED_FIELD] = Sizes(200, 60)
        sizesByFieldType[FieldType.ENUMERATION] = Sizes(200, 30)
        sizesByFieldType[FieldType.RADIOGROUP] = Sizes(50, 50)
        sizesByFieldType[FieldType.CHECKBOX] = Sizes(50, 50)
        sizesByFieldType[FieldType.STAMP] = Sizes(200, 60)

        sizesByFieldKind[FieldType2.Signature] = Sizes(200, 60)
        sizesByFieldKind[FieldType2.Initials] = Sizes(200, 60)
        sizesByFieldKind[FieldType2.Checkmark] = Sizes(50, 50)
        sizesByFieldKind[FieldType2.Stamp] = Sizes(200, 60)
    }

    data class Sizes(val width: Int, val height: Int)
}
