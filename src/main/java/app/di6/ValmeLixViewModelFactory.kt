package app.di6

import androidx.lifecycle.ViewModel
import app.network.api.MeltaDexApiService
import app.documents3.AppLifecycle
import com.meltadex.app.screen_main.fragment.documet_groups.ValmeLixManager
import app.documentgroup.DocumentEntityProvider
import app.folders3.DocumentRepository
import valmelix.DocumentGroupAssignViewModel
import kotlin.jvm.functions.Function2
import app.sync.DocumentSyncManager
import app.sync.SyncRepository
import folder.validation.FolderNameValidator

/**
 * Builds the group assignment view model; the folder repository argument is filled with the
 * DocumentRepository binding.
 */
class ValmeLixViewModelFactory : Function2<zi0.a_2, wi0.a_2, ViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): ViewModel {
    // All eight dependencies are resolved by class with no qualifier or parameters, and p2 is
    // ignored.
    return DocumentGroupAssignViewModel(
      manager = p1.e(ValmeLixManager::class, null, null),
      folderRepository = p1.e(DocumentRepository::class, null, null),
      syncManager = p1.e(DocumentSyncManager::class, null, null),
      folderNameValidator = p1.e(FolderNameValidator::class, null, null),
      syncRepository = p1.e(SyncRepository::class, null, null),
      meltaDexApi = p1.e(MeltaDexApiService::class, null, null),
      appLifecycle = p1.e(AppLifecycle::class, null, null),
      documentEntitiesProvider = p1.e(DocumentEntityProvider::class, null, null),
    )
  }
}
