package userinfo

import app.auth2.TokenFlowProvider
import app.deviceid.DeviceIdRepository
import app.di6.CachedStoreFactory
import app.di6.ContextBoundServiceFactory
import app.di6.ItemHolderFactory
import app.session2.UserIdProvider
import app.token.DefaultScopeChecker
import app.token.TokenProvider
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import session.SessionManager

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val userInfoModule: Module = module {
    single<DeviceIdRepository> { ContextBoundServiceFactory().invoke(this, it) }.binds(arrayOf(TokenFlowProvider::class, UserIdProvider::class))
    single<TokenProvider> { CachedStoreFactory.invoke(this, it) }
    factory<DefaultScopeChecker> { ItemHolderFactory.invoke(this, it) }
    single<SessionManager> { SessionManager() }
}
