package app.di6

import androidx.lifecycle.ViewModel
import app.createfolder.CreateFolderViewModel
import app.documentgroup.DocumentEntityProvider
import app.documents3.AppLifecycle
import app.folders3.DocumentRepository
import api.ApiService
import app.sync.DocumentSyncManager
import app.sync.SyncRepository
import folder.validation.FolderNameValidator
import kotlin.jvm.functions.Function2
import zi0.a_2

/**
 * Returns a CreateFolderViewModel behind the ViewModel type. All seven dependencies come from p1
 * and none from p2.
 */
class ControllerFactory : Function2<a_2, wi0.a_2, ViewModel> {
    /**
     * Constructor order is DocumentRepository, DocumentSyncManager, FolderNameValidator,
     * SyncRepository, ApiService, AppLifecycle, DocumentEntityProvider. Adding a constructor
     * parameter means adding a matching lookup here in the same slot.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): ViewModel {
        return CreateFolderViewModel(
            p1.e<DocumentRepository>(
                app.folders3.DocumentRepository::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<DocumentSyncManager>(
                app.sync.DocumentSyncManager::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<FolderNameValidator>(
                folder.validation.FolderNameValidator::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<SyncRepository>(
                app.sync.SyncRepository::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<ApiService>(
                api.ApiService::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<AppLifecycle>(
                AppLifecycle::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<DocumentEntityProvider>(
                app.documentgroup.DocumentEntityProvider::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
