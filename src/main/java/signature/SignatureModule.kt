package signature

import app.di6.ArticleSourceFactory
import app.di6.CacheStoreFactory
import app.di6.ConfigFactory
import app.di6.DefaultHolderFactory
import app.di6.UseCaseFactory
import app.signing.PassThroughToolFactory
import app.signing.SignToolFactory
import app.signing.TimestampToolFactory
import app.signing.ToolCreator
import app.signing.ToolDispatcher
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val signatureModule: Module = module {
    factory<PassThroughToolFactory> { DefaultHolderFactory.invoke(this, it) }
    factory<SignToolFactory> { UseCaseFactory().invoke(this, it) }
    factory<TimestampToolFactory> { ConfigFactory.invoke(this, it) }
    factory<ToolCreator> { ArticleSourceFactory().invoke(this, it) }
    factory<ToolDispatcher> { CacheStoreFactory.invoke(this, it) }
}
