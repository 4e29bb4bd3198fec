/*
 * Creates the DashboardViewModel for a fragment when invoked. Each call resolves the view model
 * store, the creation extras and the dependency scope, then hands them with the qualifier to the
 * helper.
 */
package app.dialog2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.dashboard.DashboardViewModel
import app.koin.scope.ScopeResolver
import app.value.Value
import app.viewmodel.util.ViewModelHelper
import scope.Scope2

class FragmentViewModelInitializer(
    private val fragment: Fragment,
    private val qualifier: Value?,
    private val ownerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parametersProvider: (() -> Any?)?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // The owner provider is called on every invoke, so the store comes from whatever owner it
        // returns at that moment.
        val store: ViewModelStore = ownerProvider().viewModelStore
        // Without an extras provider, the fragment's default creation extras are used.
        val extras: CreationExtras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope: Scope2 = ScopeResolver.resolveScope(fragment)
        // The parameters provider is passed through without being called here.
        return ViewModelHelper.createViewModel(
            vmClazz = DashboardViewModel::class,
            store = store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parametersProvider
        )
    }
}
