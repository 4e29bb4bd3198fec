/*
 * Builds a ViewModel by resolving the class given at construction from a Koin scope, ignoring the
 * class passed to create. Each create call wraps argsProvider and the CreationExtras in an
 * AndroidParametersHolder, and args is used as the Koin qualifier.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

public class ViewModelFactory(
    private val modelClass: KClass<out ViewModel>,
    private val injector: org.koin.core.scope.Scope,
    private val args: org.koin.core.qualifier.Qualifier? = null,
    private val argsProvider: (() -> org.koin.core.parameter.ParametersHolder)? = null,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val parameters = org.koin.androidx.viewmodel.parameter.AndroidParametersHolder(argsProvider, extras)
        return injector.get(this.modelClass, args) { parameters } as T
    }
}
