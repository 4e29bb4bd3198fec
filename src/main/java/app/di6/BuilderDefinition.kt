/*
 * Koin definition that returns a new CheckmarkFieldFactory on each invoke, needing nothing from
 * the scope.
 */
package app.di6

import editor.fields.CheckmarkFieldFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BuilderDefinition : Function2<Scope, ParametersHolder, CheckmarkFieldFactory> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CheckmarkFieldFactory = CheckmarkFieldFactory()
}
