/*
 * Creates a TimestampToolFactory whose only dependency is the SessionSettingsStore resolved from
 * the scope; the Koin parameters are ignored.
 */
package app.di6

import app.sheet.session.SessionSettingsStore
import app.signing.TimestampToolFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConfigFactory : Function2<Scope, ParametersHolder, TimestampToolFactory> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): TimestampToolFactory {

        val loader = scope.get<SessionSettingsStore>(SessionSettingsStore::class)


        // CacheStoreFactory resolves this type as the first ToolDispatcher argument.
        return TimestampToolFactory(
            loader,
        )
    }
}
