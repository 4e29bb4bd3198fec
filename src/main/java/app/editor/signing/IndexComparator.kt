package app.editor.signing

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.ItemRunnable

/**
 * Compares instruments by role color index, then by position on the document.
 */
class IndexComparator : ItemPositionComparator() {

    /**
     * Role color index comes first, so items are grouped by role before position.
     */
    override fun compare(o1: ItemRunnable<Field<DomainField>>?, o2: ItemRunnable<Field<DomainField>>?): Int {
        val index1 = o1?.item?.role?.colorIndex
        val index2 = o2?.item?.role?.colorIndex

        // An item without a role or color index sorts before others, even if both lack one.
        if(index1 == null) {
            return -1
        }

        if(index2 == null) {
            return 1
        }

        return when {
            index1 > index2 -> 1
            index1 < index2 -> -1
            else -> super.compare(o1, o2)
        }
    }
}
