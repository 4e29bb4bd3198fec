/*
 * Creates an AttachmentViewModel from four scope-resolved dependencies and returns it typed only
 * as ViewModel. Callers must cast the result to reach the view model's own members.
 */
package app.di6

import androidx.lifecycle.ViewModel
import app.cache.SignFileStore
import app.documents5.SheetActionProvider
import app.documents6.LocalStorage
import app.documents6.UriSource
import app.signature.pick.AttachmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SessionViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ViewModel {

        val loader = scope.get<SheetActionProvider>(SheetActionProvider::class)


        val loader2 = scope.get<UriSource>(UriSource::class)
        val cacheOpener = scope.get<SignFileStore>(SignFileStore::class)
        val loader3 = scope.get<LocalStorage>(LocalStorage::class)

        // The SignFileStore goes third, between the UriSource and the LocalStorage, matching the
        // constructor's order.
        return AttachmentViewModel(
            loader, loader2, cacheOpener, loader3,
        )
    }
}
