/*
 * Koin definition assembling a SessionActionsBuilder from the scope's DocumentRepository,
 * app.instrument InstrumentSource and AccessScopeSource; the three arguments are positional, so
 * reordering the constructor parameters requires reordering these lookups.
 */
package app.di6

import app.folders3.DocumentRepository
import app.instrument.InstrumentSource
import app.sheet.session.SessionActionsBuilder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.AccessScopeSource

object ManagerDefinition : Function2<Scope, ParametersHolder, SessionActionsBuilder> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SessionActionsBuilder =
        SessionActionsBuilder(
            scope.get<DocumentRepository>(),
            scope.get<InstrumentSource>(),
            scope.get<AccessScopeSource>()
        )
}
