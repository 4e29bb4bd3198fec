/*
 * Koin factory lambda that builds an ActionRouteResolver from an InstrumentSource and a
 * SessionSettingsStore, the same pair ClientPairFactory uses. ComplexServiceFactory requests
 * ActionRouteResolver as the seventh of its ten dependencies.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.document9.ActionRouteResolver
import app.instrument.InstrumentSource
import app.sheet.session.SessionSettingsStore
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class CombinedClientFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val instrumentSource = p1.get(InstrumentSource::class, null, null) as InstrumentSource
        val sessionSettingsStore = p1.get(SessionSettingsStore::class, null, null) as SessionSettingsStore
        return ActionRouteResolver(
            instrumentSource,
            sessionSettingsStore
        )
    }
}
