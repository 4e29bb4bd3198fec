package security

import app.di6.DeepLinkStateFactory
import org.koin.core.module.Module
import org.koin.dsl.module
import tos.TosSessionStore

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val securityModule: Module = module {
    single<TosSessionStore> { DeepLinkStateFactory.invoke(this, it) }
}
