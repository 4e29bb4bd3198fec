package app.editor.limit

import app.editor.field.TestElements.field
import app.editor.field.TestElements.text
import org.junit.Assert.assertEquals
import org.junit.Test
import pages.PageMapping

/** Moving or deleting pages carries the fields along; fields of a deleted page go with it. */
class PageIndexRemapperTest {
    @Test
    fun fieldsFollowTheirPagesAndVanishWithDeletedOnes() {
        val fields = listOf(field("a", text(), page = 0), field("b", text(), page = 1), field("c", text(), page = 2))
        val moved = PageIndexRemapper().remapPageIndices(fields, listOf(PageMapping(0, 1), PageMapping(2, 0)))
        assertEquals(listOf("a" to 1, "c" to 0), moved.map { it.instrumentId to it.page })
    }
}
