package fields

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.dependency.ConditionalFieldDependency2
import app.dependency.ConditionalFieldResolver
import app.editor.field.Field
import app.editor.field.TestElements.dropdown
import app.editor.field.TestElements.field
import app.editor.field.TestElements.formula
import app.editor.field.TestElements.text
import app.editor.field.TestElements.textTool
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.state.HttpClientProvider
import app.session2.TestUsers
import com.meltadex.network.responses.document.fields.ConditionalFieldDependencyOperator.equals
import eval.CellResultBuilder
import eval.FormulaEvaluator
import eval.SheetFormulaCalculator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Filling a field in the signing editor: conditional fields show or hide, formulas recompute. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FieldReducerTest {
    private val reducer = FieldReducer(
        ConditionalFieldResolver(HttpClientProvider()),
        SheetFormulaCalculator(FormulaEvaluator(TestUsers.reporter), CellResultBuilder(RuntimeEnvironment.getApplication())),
    )

    @Test
    fun fillingAFieldShowsItsDependentAndComputesFormulas() {
        val qty = field("qty", dropdown("1", "2"))
        val note = field("note", text(), condition = ConditionalFieldDependency2(equals, "qty", "2", null), available = false)
        val total = field("total", formula("{qty}*3"))
        val fields = listOf(qty, note, total)

        val bundle = reducer.run(Change.FieldUpdated(qty, textTool("t1", null, "2"), fields, emptyList()))

        val all = bundle.items + bundle.footerItems + bundle.headerItems
        val shownNote = all.single { it.instrumentId == "note" }.instrument as Field<*>
        assertTrue(shownNote.isAvailable)
        val totalTexts = all.map { it.instrument }.filterIsInstance<Tool<*>>().filter { it.fieldId == "total" }
            .map { (it.toolDetails as TextTool).data.text }.distinct()
        assertEquals(listOf("6.00"), totalTexts)

        // Another value hides it again.
        val shown = listOf(qty.copy(instrument = qty.instrument.copy(toolId = "t1")), note.copy(instrument = note.instrument.copy(isAvailable = true)), total)
        val hidden = reducer.run(Change.FieldUpdated(qty, textTool("t1", null, "1"), shown, emptyList()))
        val hiddenNote = (hidden.items + hidden.footerItems + hidden.headerItems).single { it.instrumentId == "note" }
        assertFalse((hiddenNote.instrument as Field<*>).isAvailable)
    }
}
