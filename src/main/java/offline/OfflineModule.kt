package offline

import app.di6.DocumentSyncManagerDefinition
import app.di6.ProtectedDocumentsStorageDefinition
import app.di6.syncModule
import app.sync.DocumentSyncManager
import app.sync.ProtectedDocumentsStorage
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val offlineModule: Module = module {
    includes(syncModule)
    single<DocumentSyncManager> { DocumentSyncManagerDefinition.invoke(this, it) }
    single<ProtectedDocumentsStorage> { ProtectedDocumentsStorageDefinition().invoke(this, it) as ProtectedDocumentsStorage }
}
