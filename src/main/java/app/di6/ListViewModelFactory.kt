/*
 * Creates an ElementLoaderImpl around the single ItemActionProvider found in the scope; parameters
 * passed at resolution are ignored.
 */
package app.di6

import app.editor.state.ItemActionProvider
import app.sheet.ElementLoaderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ListViewModelFactory : Function2<Scope, ParametersHolder, ElementLoaderImpl> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ElementLoaderImpl {

        // SyncManagerFactory resolves this same type for ItemStateHandler.
        val loader = scope.get<ItemActionProvider>(ItemActionProvider::class)


        return ElementLoaderImpl(
            loader,
        )
    }
}
