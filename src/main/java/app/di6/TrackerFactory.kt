/*
 * Koin definition creating an ItemActionSource from an EditorModeProvider from the editormode
 * package, unlike the one SessionFactory uses, and the InstrumentRepository type that
 * AggregatorDefinition produces.
 */
package app.di6

import app.editor.state.ItemActionSource
import app.fieldmodel.InstrumentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import editormode.EditorModeProvider

class TrackerFactory : Function2<Scope, ParametersHolder, ItemActionSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ItemActionSource =
        ItemActionSource(scope.get<EditorModeProvider>(), scope.get<InstrumentRepository>())
}
