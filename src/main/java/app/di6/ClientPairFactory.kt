package app.di6

import app.editor.signing.NavigationResolver
import app.instrument.InstrumentSource
import app.sheet.session.SessionSettingsStore
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Builds a NavigationResolver from the same two dependencies that CombinedClientFactory uses.
 */
class ClientPairFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {

    override fun invoke(p1: a_2, p2: wi0.a_2): Any {
        val instrumentSource = p1.e(InstrumentSource::class, null, null) as InstrumentSource
        val sessionSettingsStore = p1.e(SessionSettingsStore::class, null, null) as SessionSettingsStore
        // Instrument source first, then session settings. p2 is ignored.
        return NavigationResolver(
            instrumentSource,
            sessionSettingsStore
        )
    }
}
