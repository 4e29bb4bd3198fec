package app.template

import android.app.Application
import app.editor.field.TestElements.dropdown
import app.editor.field.TestElements.field
import app.editor.field.TestElements.formula
import app.editor.field.TestElements.text
import app.instrument.InstrumentSource
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Fields offered to a calculated field: the same role's numeric fields, never the field itself. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CandidateFilterTest {
    @Test
    fun offersNumericFieldsOfTheSameRoleExceptItself() {
        val fields = listOf(
            field("self", formula("1")),
            field("sum", formula("{x}")),
            field("price", text("7ef095fd94ce63b670b52b2e83457d59ac796a39")),
            field("note", text()),
            field("count", dropdown("1", "2")),
            field("size", dropdown("S", "M")),
            field("open", dropdown("1", custom = true)),
            field("theirs", formula("2"), role = "r2"),
        )
        val source = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(InstrumentSource::class.java)) { _, m, _ ->
            if (m.name.startsWith("getFields")) fields else throw UnsupportedOperationException(m.name)
        } as InstrumentSource

        val found = CandidateFilter(source).findCandidates("doc", "r1", "self").map { it.instrumentId }
        assertEquals(listOf("sum", "price", "count"), found)
    }
}
