/*
 * Builds a FieldBodyMapper for Koin from the scope's FormulaTreeBuilder and AlignmentNames. The
 * AlignmentNames lookup takes whatever unqualified definition the scope has, and
 * SimpleFactoryBinding builds that type with no dependencies.
 */
package app.di6

import app.formula.tree.AlignmentNames
import app.formula.tree.FormulaTreeBuilder
import app.tools.mapping.FieldBodyMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CacheFactoryBinding : Function2<Scope, ParametersHolder, FieldBodyMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): FieldBodyMapper {
        val formulaTreeBuilder: FormulaTreeBuilder = scope.get(FormulaTreeBuilder::class, null, null)
        val alignmentNames: AlignmentNames = scope.get(AlignmentNames::class, null, null)
        return FieldBodyMapper(formulaTreeBuilder, alignmentNames)
    }
}
