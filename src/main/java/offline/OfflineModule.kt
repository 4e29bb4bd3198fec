package offline

import app.di6.DeviceInfoFactory
import app.di6.DocumentSyncManagerDefinition
import app.di6.ProtectedDocumentsStorageDefinition
import app.di6.syncModule
import app.sync.DocumentSyncManager
import app.sync.ProtectedDocumentsStorage
import app.sync.SyncRepository
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val offlineModule: Module = module {
    includes(syncModule)
    single<DocumentSyncManager> { DocumentSyncManagerDefinition.invoke(this, it) }
    single<ProtectedDocumentsStorage> { ProtectedDocumentsStorageDefinition().invoke(this, it) as ProtectedDocumentsStorage } bind app.guard.ResultSource::class
    single<SyncRepository> { DeviceInfoFactory.invoke(this, it) }
    single<app.document7.DocumentSyncManager> { app.document7.DocumentSyncManager(get(), get(), get(), get(), get(), get(), get()) }
}
