/*
 * Builds a NetworkConfigProvider from six dependencies resolved out of the calling scope by
 * parameter type: two ID providers, a server URL factory, a remote config provider, an email
 * suggestion provider and a context.
 */
package app.di6

import kotlin.jvm.functions.Function2
import network.config.NetworkConfigProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DocumentUploadDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return NetworkConfigProvider(
            appsFlyerIdProvider = p1.get(),
            deviceIdProvider = p1.get(),
            serverUrlsFactory = p1.get(),
            remoteConfigProvider = p1.get(),
            emailSuggestionProvider = p1.get(),
            context = p1.get(),
        )
    }
}
