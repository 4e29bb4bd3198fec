/*
 * Koin definition constructing a PagePreviewItemsFactory from the scope's app.instrument
 * InstrumentSource and AccessScopeSource, passed positionally in constructor order.
 */
package app.di6

import app.instrument.InstrumentSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pagepreview.PagePreviewItemsFactory
import ui.AccessScopeSource

object CatalogDefinition : Function2<Scope, ParametersHolder, PagePreviewItemsFactory> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PagePreviewItemsFactory =
        PagePreviewItemsFactory(scope.get<InstrumentSource>(), scope.get<AccessScopeSource>())
}
