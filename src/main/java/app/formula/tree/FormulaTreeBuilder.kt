package app.formula.tree

import app.editor.field.Field
import app.editor.field.DomainField
import app.editor.field.FormulaField
import app.editor.field.PageElement
import com.meltadex.network.body.document.metadata.fields.Formula
import com.meltadex.network.body.document.metadata.fields.FormulaToTreeParser

class FormulaTreeBuilder(
    private val tokenFilter: TokenFilter,
    private val parser: FormulaToTreeParser,
) {

    /**
     * Recurses into each referenced formula field so nested formulas become subtrees. A formula
     * field already expanded on the way down ([expanded]) stays a plain reference, so a formula
     * that refers back to itself, directly or through others, stops there.
     */
    fun buildTree(rawFormula: Formula, allFields: List<PageElement<Field<DomainField>>>, expanded: Set<String> = emptySet()): FormulaToTreeParser.FormulaNode {
        fun Field<*>.hasFormula(): Boolean = this.fieldDetails is FormulaField

        // We need only fields, which are tokens of given formula.
        val formulaTokens = tokenFilter.filterByTokens(rawFormula, allFields)

        // Also we don't need a field itself if it contain not a formula
        val formulaParts = formulaTokens.filter { it.hasFormula() && it.name !in expanded }

        // Creating parts to build a formula tree.
        val parts = formulaParts.map { field ->
            val formula = Formula((field.fieldDetails as FormulaField).formula)
            // If token is a name of another formula - we must build it's own tree here
            // to fill all its undefined tokens later.
            val tree = buildTree(formula, allFields, expanded + field.name)
            FormulaToTreeParser.Part(field.name, tree)
        }

        // Tokens without a matching part stay plain field references in the tree.
        return FormulaToTreeParser.FormulaNode(term = parser.getTree(rawFormula, parts))
    }
}
