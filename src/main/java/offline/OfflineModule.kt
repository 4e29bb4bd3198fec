package offline

import app.di6.DocumentSyncManagerDefinition
import app.di6.syncModule
import app.sync.DocumentSyncManager
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val offlineModule: Module = module {
    includes(syncModule)
    single<DocumentSyncManager> { DocumentSyncManagerDefinition.invoke(this, it) }
}
