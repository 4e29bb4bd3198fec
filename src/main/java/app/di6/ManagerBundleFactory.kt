package app.di6

import androidx.lifecycle.ViewModel
import api.ApiService
import com.meltadex.app.screen_main.fragment.documet_groups.ValmeLixManager
import app.document7.DocumentSyncManager
import brivetia.ValmeLixViewModel
import download.DocumentDownloader
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import app.session2.UserRepository
import zi0.a_2

/** Builds [ValmeLixViewModel] with all of its dependencies resolved from the scope. */
public class ManagerBundleFactory : Function2<a_2, wi0.a_2, ViewModel> {
    /**
     * Constructor arguments are positional, so this order must match ValmeLixViewModel's
     * parameter order; a reordered list fails to compile or swaps same-typed arguments.
     */
    override fun invoke(scope: a_2, parameters: wi0.a_2): ViewModel {
        // Each dependency is requested with null for both extra arguments, like every other lookup
        // in these factories.
        return ValmeLixViewModel(scope.e(DocumentRepository::class, null,
            null), scope.e(ValmeLixManager::class, null, null),
            scope.e(
                DocumentDownloader::class, null, null),
            scope.e(DocumentSyncManager::class, null, null),
            scope.e(ApiService::class, null, null),
            scope.e(UserRepository::class, null, null))
    }
}
