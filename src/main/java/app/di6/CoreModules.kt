package app.di6

import app.converters.GsonConverter
import app.di.getModule as emailDocsModule
import app.document7.SessionCleaner
import app.documents4.PendingFileHolder
import app.maintenance2.MaintenanceGate
import callbacks.StringHolder
import org.koin.core.module.Module
import org.koin.dsl.module

// Koin definitions by layer; ServiceModules loads them with the feature modules.

val repositoryModule: Module = module { }

val serviceModule: Module = module {
    single<MaintenanceGate> { ReminderWorkerFactory().invoke(this, it) }
}

val interactorModule: Module = module {
    single<SessionCleaner> { PairedServiceFactory2().invoke(this, it) }
}

val storageModule: Module = module {
    includes(emailDocsModule())
    single<PendingFileHolder> { PendingFileHolderDefinition.invoke(this, it) }
    single<StringHolder> { CacheProviderAdapterFactory.invoke(this, it) }
}

val helperModule: Module = module { }

val viewModelModule: Module = module { }

val managerModule: Module = module { }

val utilsModule: Module = module {
    factory<GsonConverter> { GsonAdapterFactory().invoke(this, it) }
}
