/*
 * Registers one SupportApiClient singleton in Koin. It is built from a PinnedClient's OkHttp
 * client, the shared converter and error mapper, and the API URL from ServerUrlsFactory.
 */
package app.support2

import app.errors3.PinnedClient
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import app.settings2.ServerUrlsFactory

val supportModule: Module = module {
    single {
        SupportApiClient(
            client = get<PinnedClient> { parametersOf("jshbjfd") }.client,
            converter = get(),
            baseUrl = get<ServerUrlsFactory>().create().apiUrl,
            errorMapper = get(),
        )
    }
}
