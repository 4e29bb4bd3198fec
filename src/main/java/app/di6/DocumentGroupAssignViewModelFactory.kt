/*
 * Koin factory that builds a DocumentGroupAssignViewModel from eight dependencies fetched by type
 * from the calling scope and exposes it as a plain ViewModel; the parameters holder is unused.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import app.network.api.MeltaDexApiService
import app.documents3.AppLifecycle
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import app.documentgroup.DocumentEntityProvider
import app.folders3.DocumentRepository
import valmelix.DocumentGroupAssignViewModel
import kotlin.jvm.functions.Function2
import app.sync.DocumentSyncManager
import app.sync.SyncRepository
import folder.validation.FolderNameValidator

/**
 * Because this is a class, not an object, each registration needs an instance of its own; it keeps
 * no fields, so every instance behaves the same.
 */
class DocumentGroupAssignViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
    // Named arguments make the order irrelevant. Every lookup uses the default qualifier, so an
    // unregistered type makes Koin throw before the view model exists.
    return DocumentGroupAssignViewModel(
      documentGroupManager = p1.get(DocumentGroupManager::class, null, null),
      documentRepository = p1.get(DocumentRepository::class, null, null),
      documentSyncManager = p1.get(DocumentSyncManager::class, null, null),
      folderNameValidator = p1.get(FolderNameValidator::class, null, null),
      syncRepository = p1.get(SyncRepository::class, null, null),
      meltaDexApiService = p1.get(MeltaDexApiService::class, null, null),
      appLifecycle = p1.get(AppLifecycle::class, null, null),
      documentEntityProvider = p1.get(DocumentEntityProvider::class, null, null),
    )
  }
}
