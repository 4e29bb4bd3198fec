package app.di6

import app.document9.ActionRouteResolver
import app.instrument.InstrumentSource
import app.sheet.session.SessionSettingsStore
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Builds an ActionRouteResolver from two fetched dependencies. p2 is ignored, and a new instance
 * is returned on every call.
 */
class CombinedClientFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {

    override fun invoke(p1: a_2, p2: wi0.a_2): Any {
        val instrumentSource = p1.e(InstrumentSource::class, null, null) as InstrumentSource
        val sessionSettingsStore = p1.e(SessionSettingsStore::class, null, null) as SessionSettingsStore
        // The argument order must match the constructor: instrument source first, then session
        // settings.
        return ActionRouteResolver(
            instrumentSource,
            sessionSettingsStore
        )
    }
}
