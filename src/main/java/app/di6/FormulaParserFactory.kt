/*
 * Koin definition that resolves a TokenFilter and a FormulaToTreeParser from the scope and
 * combines them into a new FormulaTreeBuilder.
 */
package app.di6

import com.meltadex.network.body.document.metadata.fields.FormulaToTreeParser
import app.formula.tree.FormulaTreeBuilder
import app.formula.tree.TokenFilter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FormulaParserFactory : Function2<Scope, ParametersHolder, Any?> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): Any? {
        // Both are unqualified lookups with no parameters. A missing definition makes Koin throw
        // before any builder is made.
        val tokenFilter = scope.get<TokenFilter>(
            TokenFilter::class,
            null,
            null
        )
        val formulaToTreeParser = scope.get<FormulaToTreeParser>(
            FormulaToTreeParser::class,
            null,
            null
        )
        return FormulaTreeBuilder(
            tokenFilter,
            formulaToTreeParser
        )
    }
}
