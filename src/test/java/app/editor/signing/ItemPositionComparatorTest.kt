package app.editor.signing

import app.editor.field.TestElements.field
import app.editor.field.TestElements.text
import org.junit.Assert.assertEquals
import org.junit.Test

/** The signer steps through the fields page by page, top to bottom, then left to right. */
class ItemPositionComparatorTest {
    @Test
    fun ordersByPageThenRowThenColumn() {
        val fields = listOf(
            field("p2", text(), page = 2, x = 0f, y = 0f),
            field("lowRight", text(), page = 1, x = 50f, y = 90f),
            field("top", text(), page = 1, x = 90f, y = 10f),
            field("lowLeft", text(), page = 1, x = 5f, y = 90f),
            field("p0", text(), page = 0, x = 99f, y = 99f),
        )
        assertEquals(listOf("p0", "top", "lowLeft", "lowRight", "p2"), fields.sortedWith(ItemPositionComparator()).map { it.instrumentId })
    }
}
