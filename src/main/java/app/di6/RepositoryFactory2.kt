/*
 * Assembles a FieldValueMapper from five scope-resolved collaborators: the instrument source,
 * conditional field filter, item type mapper, document updater and field mapper. They are passed
 * positionally in exactly that order.
 */
package app.di6

import app.document.fields.FieldValueMapper
import app.document.fields2.ItemTypeMapper
import app.documentactions.DocumentUpdater
import app.fieldmodel.FieldMapper
import app.instrument.InstrumentSource
import app.signing.conditional.ConditionalFieldFilter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RepositoryFactory2 : Function2<Scope, ParametersHolder, FieldValueMapper> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): FieldValueMapper {

        val loader = scope.get<InstrumentSource>(InstrumentSource::class)

        val loader2 = scope.get<ConditionalFieldFilter>(ConditionalFieldFilter::class)

        val loader3 = scope.get<ItemTypeMapper>(ItemTypeMapper::class)
        val loader4 = scope.get<DocumentUpdater>(DocumentUpdater::class)
        val loader5 = scope.get<FieldMapper>(FieldMapper::class)

        // Each argument comes from a separate scope.get call, so a missing Koin definition for any
        // of the five stops resolution before FieldValueMapper is constructed.
        return FieldValueMapper(
            loader, loader2, loader3, loader4, loader5,
        )
    }
}
