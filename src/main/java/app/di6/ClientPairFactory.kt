/*
 * Koin factory lambda that resolves an InstrumentSource and a SessionSettingsStore and hands them,
 * in that order, to a new NavigationResolver. CombinedClientFactory makes the same two lookups to
 * build an ActionRouteResolver instead.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.editor.signing.NavigationResolver
import app.instrument.InstrumentSource
import app.sheet.session.SessionSettingsStore
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class ClientPairFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val instrumentSource = p1.get(InstrumentSource::class, null, null) as InstrumentSource
        val sessionSettingsStore = p1.get(SessionSettingsStore::class, null, null) as SessionSettingsStore
        return NavigationResolver(
            instrumentSource,
            sessionSettingsStore
        )
    }
}
