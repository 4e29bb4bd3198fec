package app.viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

public class ViewModelFactory(
    private val modelClass: KClass<out ViewModel>,
    private val injector: zi0.a_2,
    private val args: xi0.a_2? = null,
    private val argsProvider: (() -> wi0.a_2)? = null,
) : ViewModelProvider.Factory {

    /**
     * The requested class is ignored; the instance is always built for the class given to the
     * constructor, and the unchecked cast relies on the two matching.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Built once per create call and handed to the injector through a lambda.
        val parameters = mi0.a_2(argsProvider, extras)
        return injector.e(this.modelClass, args) { parameters } as T
    }
}
