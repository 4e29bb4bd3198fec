package app.di6

import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.ViewModel
import app.network.api.MeltaDexApiService
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import app.document7.DocumentSyncManager
import brivetia.DocumentGroupViewModel
import download.DocumentDownloader
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import app.session2.UserRepository
import org.koin.core.scope.Scope

/** Builds [DocumentGroupViewModel] with all of its dependencies resolved from the scope. */
public class ManagerBundleFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Constructor arguments are positional, so this order must match DocumentGroupViewModel's
     * parameter order; a reordered list fails to compile or swaps same-typed arguments.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Each dependency is requested with null for both extra arguments, like every other lookup
        // in these factories.
        return DocumentGroupViewModel(scope.get(DocumentRepository::class, null,
            null), scope.get(DocumentGroupManager::class, null, null),
            scope.get(
                DocumentDownloader::class, null, null),
            scope.get(DocumentSyncManager::class, null, null),
            scope.get(MeltaDexApiService::class, null, null),
            scope.get(UserRepository::class, null, null))
    }
}
