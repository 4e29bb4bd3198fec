/*
 * Koin definition that gathers eight repository-side dependencies from the scope, one unqualified
 * lookup each, and passes them to a new LinkMapper. The lookups run in sequence, so a missing
 * definition stops resolution at that point and no mapper is built. The incoming parameters are
 * never read.
 */
package app.di6

import app.codegen.LinkMapper
import quaveren.FieldRequestMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.FullStore
import app.repository.ItemRemover
import app.repository.ItemSaver
import app.repository.ItemStore
import app.repository.ListStore
import app.repository.SummaryStore
import app.repository.TypedStore

class LinkMapperFactory : Function2<Scope, ParametersHolder, Any?> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): Any? {
        // Each get uses a null qualifier and null parameters, which picks the default binding for
        // the class.
        val fullStore = scope.get<FullStore>(
            FullStore::class,
            null,
            null
        )
        val fieldRequestMapper = scope.get<FieldRequestMapper>(
            FieldRequestMapper::class,
            null,
            null
        )
        val itemStore = scope.get<ItemStore>(
            ItemStore::class,
            null,
            null
        )
        val itemSaver = scope.get<ItemSaver>(
            ItemSaver::class,
            null,
            null
        )
        val summaryStore = scope.get<SummaryStore>(
            SummaryStore::class,
            null,
            null
        )
        val typedStore = scope.get<TypedStore>(
            TypedStore::class,
            null,
            null
        )
        val listStore = scope.get<ListStore>(
            ListStore::class,
            null,
            null
        )
        val itemRemover = scope.get<ItemRemover>(
            ItemRemover::class,
            null,
            null
        )
        // Arguments are positional and listed in the order that LinkMapper's constructor declares
        // them.
        return LinkMapper(
            fullStore,
            fieldRequestMapper,
            itemStore,
            itemSaver,
            summaryStore,
            typedStore,
            listStore,
            itemRemover
        )
    }
}
