package eval

import android.app.Application
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.PageElement
import app.editor.field.TestElements.field
import app.editor.field.TestElements.formula
import app.editor.field.TestElements.text
import app.editor.field.TestElements.textTool
import app.reporting.ErrorReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Calculated fields: values of the same role's fields go in, referenced formulas first, then rounding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormulaEvaluatorTest {
    private val recorded = mutableListOf<Throwable>()
    private val evaluator = FormulaEvaluator(object : ErrorReporter {
        override fun logEvent(eventName: String) = Unit
        override fun logEventWithValue(eventName: String, value: String) = Unit
        override fun logEventWithParams(params: Map<String, String>) = Unit
        override fun recordException(exception: Throwable) { recorded += exception }
        override fun flush() = Unit
    })

    @Suppress("UNCHECKED_CAST")
    private fun evaluate(target: PageElement<Field<DomainField>>, vararg elements: Pair<PageElement<Field<DomainField>>, String?>): EvalResults {
        val fields = elements.map { it.first }.plus(target).associateBy { it.instrument.name }
        val tools = elements.mapNotNull { (f, value) -> value?.let { textTool("t-" + f.instrumentId, f.instrumentId, it) } }
            .associateBy { it.instrumentId }
        val linked = fields.mapValues { (_, f) ->
            if (tools.containsKey("t-" + f.instrumentId)) f.copy(instrument = f.instrument.copy(toolId = "t-" + f.instrumentId)) else f
        }
        return evaluator.evaluate(EvalRequest(target as PageElement<Field<FormulaField>>, linked, tools))
    }

    @Test
    fun computesNestedFormulasWithCleanedValuesAndRounding() {
        val price = field("price", text())
        val count = field("count", text())
        val subtotal = field("subtotal", formula("{price}*{count}", precision = 1))
        val total = field("total", formula("{subtotal}/3"))

        val results = evaluate(total, price to "$1,000.25", count to "2", subtotal to null)

        assertEquals(EvaluationResult.Value("2000.5"), results.values["subtotal"])
        assertEquals(EvaluationResult.Value("666.83"), results.defaultValue)
    }

    @Test
    fun textThatIsNoNumberFailsAndIsReported() {
        val a = field("a", text())
        val sum = field("sum", formula("{a}+1"))

        assertSame(EvaluationResult.Failure, evaluate(sum, a to "abc").defaultValue)
        assertTrue(recorded.isNotEmpty())
    }

    @Test
    fun scriptTypedIntoAFieldIsNotRun() {
        val a = field("a", text())
        val sum = field("sum", formula("{a}+1"))

        assertSame(EvaluationResult.Failure, evaluate(sum, a to "Math.sqrt(16)").defaultValue)
    }

    @Test
    fun formulaReferringToItselfFails() {
        val total = field("total", formula("{total}+1"))

        assertSame(EvaluationResult.Failure, evaluate(total).defaultValue)
    }

    @Test
    fun subtractsSeveralNegativeValues() {
        val a = field("a", text())
        val b = field("b", text())
        val c = field("c", text())
        val difference = field("difference", formula("{a}-{b}-{c}"))

        assertEquals(EvaluationResult.Value("10.00"), evaluate(difference, a to "5", b to "-3", c to "-2").defaultValue)
    }

    @Test
    fun fieldOfAnotherRoleFails() {
        val other = field("other", text(), role = "r2")
        val next = field("next", formula("{other}+1"))

        assertSame(EvaluationResult.Failure, evaluate(next, other to "2").defaultValue)
    }
}
