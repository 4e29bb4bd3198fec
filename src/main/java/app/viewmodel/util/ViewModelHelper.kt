package app.viewmodel.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

/**
 * Returns null only when value and text are both null and scope.k() is true; otherwise it joins
 * value, text and scope.g(), with missing parts empty.
 */
fun composeText(value: xi0.a_2?, scope: zi0.a_2, text: String?): String? =
    if (value == null && text == null && scope.k()) {
        null
    } else {
        (value?.value ?: "") + (text ?: "") + if (scope.k()) {
            ""
        } else {
            scope.g()
        }
    }

/**
 * Returns the model from the store, keyed by composeText when it yields a key, otherwise by the
 * provider's default key for the class.
 */
fun <T : ViewModel> createViewModel(
        modelClass: KClass<T>,
        store: ViewModelStore,
        key: String? = null,
        extras: n4.a_2,
        value: xi0.a_2? = null,
        scope: zi0.a_2,
        argsProvider: (() -> wi0.a_2)? = null,
): T {

    val modelJavaClass: Class<T> = modelClass.java
    val factory = li0.a_2(modelClass, scope, value, argsProvider)
    val provider = ViewModelProvider(store, factory, extras)

    // A null key falls back to the default lookup, so calls without value, key or scope suffix
    // share one instance per class.
    val modelKey: String? = composeText(value, scope, key)

    return if (modelKey != null) {
        provider[modelKey, modelJavaClass]
    } else {
        provider[modelJavaClass]
    }
}
