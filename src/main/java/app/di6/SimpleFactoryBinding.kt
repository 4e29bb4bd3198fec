/*
 * Supplies a new AlignmentNames on each invocation, using nothing from the scope or the
 * parameters.
 */
package app.di6

import app.formula.tree.AlignmentNames
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SimpleFactoryBinding : Function2<Scope, ParametersHolder, AlignmentNames> {
    override fun invoke(scope: Scope, params: ParametersHolder): AlignmentNames {
        return AlignmentNames()
    }
}
