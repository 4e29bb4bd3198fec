/*
 * Koin definition wrapping the scope's DocumentRepository in a new SheetActionsProvider; the
 * lookup fails at invoke time if no repository is registered.
 */
package app.di6

import app.folders3.DocumentRepository
import app.sheet.session.SheetActionsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClientDefinition : Function2<Scope, ParametersHolder, SheetActionsProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SheetActionsProvider =
        SheetActionsProvider(scope.get<DocumentRepository>())
}
