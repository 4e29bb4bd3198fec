/*
 * Creates or reuses a ViewModel from the given store through Koin's KoinViewModelFactory, using
 * composeText to build the store key from the qualifier, the caller's key and the scope.
 */
package app.viewmodel.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

/**
 * Returns null only when value and text are both null and scope.isRoot is true; otherwise it joins
 * value, text and scope.id, with missing parts empty.
 */
fun composeText(value: org.koin.core.qualifier.Qualifier?, scope: org.koin.core.scope.Scope, text: String?): String? =
    if (value == null && text == null && scope.isRoot) {
        null
    } else {
        (value?.value ?: "") + (text ?: "") + if (scope.isRoot) {
            ""
        } else {
            // A non-root scope adds its id, so the same class in different scopes gets separate
            // instances. For example, qualifier value "q", key null and scope id "s1" give "qs1".
            scope.id
        }
    }

fun <T : ViewModel> createViewModel(
        modelClass: KClass<T>,
        store: ViewModelStore,
        key: String? = null,
        extras: androidx.lifecycle.viewmodel.CreationExtras,
        value: org.koin.core.qualifier.Qualifier? = null,
        scope: org.koin.core.scope.Scope,
        argsProvider: (() -> org.koin.core.parameter.ParametersHolder)? = null,
): T {

    val modelJavaClass: Class<T> = modelClass.java
    val factory = org.koin.androidx.viewmodel.factory.KoinViewModelFactory(modelClass, scope, value, argsProvider)
    val provider = ViewModelProvider(store, factory, extras)

    val modelKey: String? = composeText(value, scope, key)

    // A null key falls back to the provider's default class-based key. The same store returns the
    // existing instance for a repeated key.
    return if (modelKey != null) {
        provider[modelKey, modelJavaClass]
    } else {
        provider[modelJavaClass]
    }
}
