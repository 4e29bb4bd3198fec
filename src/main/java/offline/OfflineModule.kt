package offline

import app.di6.DeviceInfoFactory
import app.di6.PageSyncHelperFactory
import app.sync.SyncRepository
import org.koin.core.module.Module
import org.koin.dsl.module
import pagesync.PageSyncHelper

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val offlineModule: Module = module {
    single<PageSyncHelper> { PageSyncHelperFactory().invoke(this, it) as PageSyncHelper }
    single<SyncRepository> { DeviceInfoFactory.invoke(this, it) }
}
