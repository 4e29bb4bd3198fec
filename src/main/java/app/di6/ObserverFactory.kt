/*
 * Koin definition building an ActionMenuProvider from the app.instrument InstrumentSource,
 * AccessScopeSource and ActionListBuilder found in the calling scope; CoordinatorFactory requests
 * the same ActionListBuilder type.
 */
package app.di6

import app.editor.sheet.ActionListBuilder
import app.editor.sheet.ActionMenuProvider
import app.instrument.InstrumentSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.AccessScopeSource

class ObserverFactory : Function2<Scope, ParametersHolder, ActionMenuProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ActionMenuProvider =
        ActionMenuProvider(
            scope.get<InstrumentSource>(),
            scope.get<AccessScopeSource>(),
            scope.get<ActionListBuilder>()
        )
}
