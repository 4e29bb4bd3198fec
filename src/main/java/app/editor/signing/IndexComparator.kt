package app.editor.signing

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement

/**
 * Compares instruments by role color index, then by position on the document.
 */
class IndexComparator : ItemPositionComparator() {

    /**
     * Role color index comes first, so items are grouped by role before position.
     */
    override fun compare(o1: PageElement<Field<DomainField>>?, o2: PageElement<Field<DomainField>>?): Int {
        val index1 = o1?.instrument?.role?.colorIndex
        val index2 = o2?.instrument?.role?.colorIndex

        // An item without a role or color index sorts before others; two such items compare by position.
        if(index1 == null && index2 == null) {
            return super.compare(o1, o2)
        }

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
