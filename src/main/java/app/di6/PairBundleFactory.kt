/*
 * Creates a PageRepository from a DocumentStore and an InstrumentSaver, both resolved by class
 * from the scope and passed in that constructor order.
 */
package app.di6

import app.instrument.DocumentStore
import app.instrument.InstrumentSaver
import app.instrument.PageRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PairBundleFactory : Function2<Scope, ParametersHolder, PageRepository> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): PageRepository {

        // DocumentStore is the type DefaultModelFactory builds without dependencies.
        val loader = scope.get<DocumentStore>(DocumentStore::class)

        val loader2 = scope.get<InstrumentSaver>(InstrumentSaver::class)

        return PageRepository(
            loader, loader2,
        )
    }
}
