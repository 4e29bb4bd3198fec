/*
 * Sorts page elements in reading order: by page, then by vertical coordinate, then by horizontal
 * coordinate of the document metrics. A null element sorts before a non-null one. A radio group is
 * placed by its first radio item, not by the group's own position.
 */
package app.editor.signing

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.RadioGroupField
import app.editor.field.ViewMetrics

/**
 * Compares instruments based on their position on the document.
 */
open class ItemPositionComparator : Comparator<PageElement<Field<DomainField>>> {

    override fun compare(o1: PageElement<Field<DomainField>>?, o2: PageElement<Field<DomainField>>?): Int {
        if(o1 == null) {
            return -1
        }

        if(o2 == null) {
            return 1
        }

        val metrics1 = getSortKey(o1)
        val metrics2 = getSortKey(o2)

        return when {
            o1.page != o2.page -> {
                if (o1.page < o2.page) -1 else 1
            }
            // Example: two fields on page 2 with y 100 and y 250 are ordered by y alone; x decides
            // only when the y values are exactly equal.
            metrics1.y != metrics2.y -> {
                if (metrics1.y < metrics2.y) -1 else 1
            }
            metrics1.x != metrics2.x -> {
                if (metrics1.x < metrics2.x) -1 else 1
            }
            else -> 0
        }
    }

    /**
     * A radio group must hold at least one item, because first() throws on an empty list.
     */
    private fun getSortKey(item: PageElement<Field<DomainField>>): ViewMetrics =
            when (val value = item.instrument.fieldDetails) {
                is RadioGroupField -> value.radioItems.first().position.documentMetrics
                else -> item.instrument.position.documentMetrics
            }
}
