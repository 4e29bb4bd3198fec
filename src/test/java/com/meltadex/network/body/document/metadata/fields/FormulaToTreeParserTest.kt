package com.meltadex.network.body.document.metadata.fields

import android.app.Application
import com.meltadex.network.body.document.metadata.fields.FormulaToTreeParser.FormulaNode
import com.meltadex.network.body.document.metadata.fields.FormulaToTreeParser.Part
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A calculated field's formula goes to the server as a tree: precedence, brackets, fields by their own trees. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormulaToTreeParserTest {
    private fun leaf(term: String) = FormulaNode(term = term)
    private fun op(left: FormulaNode, operator: String, right: FormulaNode) =
        FormulaNode(term = FormulaNode(left = left, operator = operator, right = right))

    @Test
    fun buildsTheTreeByPrecedenceAndInlinesKnownFields() {
        val parts = listOf(Part("Price", leaf("5")))
        val tree = FormulaToTreeParser().getTree(Formula("1+2*{Price}-{Other}"), parts)
        val expected = op(op(leaf("1"), "add", op(leaf("2"), "mul", FormulaNode(term = leaf("5")))), "sub", leaf("{Other}")).term
        assertEquals(expected, tree)

        val grouped = FormulaToTreeParser().getTree(Formula("(1+2)/3"), parts)
        assertEquals(op(op(leaf("1"), "add", leaf("2")), "div", leaf("3")).term, grouped)
    }
}
