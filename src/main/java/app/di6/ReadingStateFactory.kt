/*
 * Builds a SelectionSyncer from the InstrumentSource and DocumentUpdater available in the scope,
 * passing them in that order and ignoring the parameters.
 */
package app.di6

import app.documentactions.DocumentUpdater
import app.instrument.InstrumentSource
import app.editor.formatting.SelectionSyncer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ReadingStateFactory : Function2<Scope, ParametersHolder, SelectionSyncer> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SelectionSyncer {

        val loader = scope.get<InstrumentSource>(InstrumentSource::class)

        // DocumentUpdater is the same type StoreFactory and RepositoryFactory2 request.
        val loader2 = scope.get<DocumentUpdater>(DocumentUpdater::class)

        return SelectionSyncer(
            loader, loader2,
        )
    }
}
