package app.dependency

import android.app.Application
import app.editor.field.TestElements.dropdown
import app.editor.field.TestElements.field
import app.editor.field.TestElements.text
import app.editor.field.TestElements.textTool
import app.editor.state.HttpClientProvider
import com.meltadex.network.responses.document.fields.ConditionalFieldDependencyOperator.equals
import com.meltadex.network.responses.document.fields.ConditionalFieldDependencyOperator.isTrue
import com.meltadex.network.responses.document.fields.ConditionalFieldDependencyOperator.not
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Opening a document: each conditional field is shown or hidden by the values already filled in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConditionalFieldResolverTest {
    private fun dep(op: com.meltadex.network.responses.document.fields.ConditionalFieldDependencyOperator, name: String?, value: String? = null, vararg children: ConditionalFieldDependency2) =
        ConditionalFieldDependency2(op, name, value, children.toList().takeIf { it.isNotEmpty() })

    @Test
    fun initialSetupShowsAndHidesByTheFilledValues() {
        val tools = listOf(textTool("ta", "a", "no"), textTool("tb", "b", "typed"))
        val fields = listOf(
            field("a", dropdown("yes", "no"), toolId = "ta"),
            field("b", text(), toolId = "tb", condition = dep(equals, "a", "yes")),
            field("c", text(), condition = dep(not, null, null, dep(isTrue, "a"))),
            field("d", text(), condition = dep(isTrue, "a"), available = false),
            field("e", text(), condition = dep(equals, "a", "no"), available = false),
        )

        val result = ConditionalFieldResolver(HttpClientProvider())
            .compute(ConditionBranch.PartialConditionBranch(fields.associateBy { it.instrumentId }, tools.associateBy { it.instrumentId }))

        val byId = result.updatedFields.associateBy { it.instrumentId }
        assertEquals(
            mapOf("a" to true, "b" to false, "c" to false, "d" to true, "e" to true),
            byId.mapValues { it.value.instrument.isAvailable },
        )
        assertNull(byId.getValue("b").instrument.toolId)
        assertEquals(setOf("tb"), result.removedTools.map { it.instrumentId }.toSet())
    }
}
