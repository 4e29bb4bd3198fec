package integrations

import app.appsflyer.AppsFlyerHeaders
import app.di6.cloudModule
import app.tasks.TaskProvider
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val integrationsModule: Module = module {
    includes(cloudModule)
    single<TaskProvider> { AppsFlyerHeaders(get()) }
}
