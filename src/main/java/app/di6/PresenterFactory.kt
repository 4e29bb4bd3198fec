package app.di6

import app.editor.state.EditorStateStore
import app.instrument.InstrumentSource
import document.actions.GroupFieldFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds GroupFieldFactory from the instrument source and the editor state store.
 */
class PresenterFactory : Function2<Scope, ParametersHolder, GroupFieldFactory> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): GroupFieldFactory {

        val loader = scope.get<InstrumentSource>(InstrumentSource::class)

        val loader2 = scope.get<EditorStateStore>(EditorStateStore::class)

        return GroupFieldFactory(
            loader, loader2,
        )
    }
}
