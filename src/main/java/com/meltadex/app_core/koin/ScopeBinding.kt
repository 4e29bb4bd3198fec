package com.meltadex.app_core.koin

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * Koin 3 form of Koin 2's bindScope: [scope] is closed when this owner is destroyed.
 */
fun LifecycleOwner.bindScope(scope: Scope) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            scope.close()
        }
    })
}

/**
 * Koin 3 form of Koin 2's Scope.getViewModel: the view model of [clazz] kept in [owner]'s store,
 * built from this scope with [parameters].
 */
@OptIn(KoinInternalApi::class)
fun <T : ViewModel> Scope.getViewModel(
    owner: ViewModelStoreOwner,
    clazz: KClass<T>,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): T = resolveViewModel(
    clazz,
    owner.viewModelStore,
    extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty,
    qualifier = qualifier,
    scope = this,
    parameters = parameters
)
