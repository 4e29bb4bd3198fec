package main

import app.di6.ServiceFactory2
import app.pages.DeepLinkState
import deeplink.appModule as deepLinkModule
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of the main screen; ServiceModules loads it with the others.
 */
val mainModule: Module = module { }

/**
 * Koin definitions of screen navigation; ServiceModules loads it with the others.
 */
val navigationModule: Module = module {
    includes(deepLinkModule)
    single<DeepLinkState> { ServiceFactory2.invoke(this, it) }
}
