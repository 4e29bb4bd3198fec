/*
 * Koin definition that returns a new DropdownFieldFactory on each invoke, taking no dependencies
 * from the scope.
 */
package app.di6

import editor.fields.DropdownFieldFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyManagerDefinition : Function2<Scope, ParametersHolder, DropdownFieldFactory> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DropdownFieldFactory = DropdownFieldFactory()
}
