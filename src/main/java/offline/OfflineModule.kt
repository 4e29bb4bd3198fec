package offline

import app.di6.DeviceInfoFactory
import app.sync.SyncRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val offlineModule: Module = module {
    single<SyncRepository> { DeviceInfoFactory.invoke(this, it) }
}
