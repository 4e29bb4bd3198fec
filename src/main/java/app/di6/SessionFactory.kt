/*
 * Koin definition creating an EditorActionHandler from the InstrumentRepository type that
 * AggregatorDefinition produces and the EditorModeProvider imported from the mode package.
 */
package app.di6

import app.editor.limit.EditorActionHandler
import app.fieldmodel.InstrumentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mode.EditorModeProvider

class SessionFactory : Function2<Scope, ParametersHolder, EditorActionHandler> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EditorActionHandler =
        EditorActionHandler(scope.get<InstrumentRepository>(), scope.get<EditorModeProvider>())
}
