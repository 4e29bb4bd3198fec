package app.di6

import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.ViewModel
import app.createfolder.CreateFolderViewModel
import app.documentgroup.DocumentEntityProvider
import app.documents3.AppLifecycle
import app.folders3.DocumentRepository
import app.network.api.ApiService
import app.sync.DocumentSyncManager
import app.sync.SyncRepository
import folder.validation.FolderNameValidator
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Returns a CreateFolderViewModel behind the ViewModel type. All seven dependencies come from p1
 * and none from p2.
 */
class CreateFolderViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Constructor order is DocumentRepository, DocumentSyncManager, FolderNameValidator,
     * SyncRepository, ApiService, AppLifecycle, DocumentEntityProvider. Adding a constructor
     * parameter means adding a matching lookup here in the same slot.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return CreateFolderViewModel(
            p1.get<DocumentRepository>(
                app.folders3.DocumentRepository::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<DocumentSyncManager>(
                app.sync.DocumentSyncManager::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<FolderNameValidator>(
                folder.validation.FolderNameValidator::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<SyncRepository>(
                app.sync.SyncRepository::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<ApiService>(
                ApiService::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<AppLifecycle>(
                AppLifecycle::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<DocumentEntityProvider>(
                app.documentgroup.DocumentEntityProvider::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
