/*
 * Assembles an ItemStateHandler from seven scope-resolved dependencies: field filling, item
 * actions, element data, shape fields, the action guard, text editing and the signature editor.
 * They are passed in that order, and the parameters are unused.
 */
package app.di6

import app.camera.options.FieldFiller
import app.editor.state.ElementDataResolver
import app.editor.state.ItemActionProvider
import app.editor.state.ItemStateHandler
import app.document.signature.SignatureEditor
import document.actions.ActionGuard
import document.actions.ShapeFieldFactory
import document.actions.TextEditAction
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SyncManagerFactory : Function2<Scope, ParametersHolder, ItemStateHandler> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ItemStateHandler {

        val loader = scope.get<FieldFiller>(FieldFiller::class)

        // ItemActionProvider is also the sole dependency ListViewModelFactory requests.
        val loader2 = scope.get<ItemActionProvider>(ItemActionProvider::class)

        val loader3 = scope.get<ElementDataResolver>(ElementDataResolver::class)
        val loader4 = scope.get<ShapeFieldFactory>(ShapeFieldFactory::class)
        val loader5 = scope.get<ActionGuard>(ActionGuard::class)
        val loader6 = scope.get<TextEditAction>(TextEditAction::class)
        // SignatureEditor is resolved last; it is the type StoreFactory builds from seven further
        // dependencies.
        val loader7 = scope.get<SignatureEditor>(SignatureEditor::class)

        return ItemStateHandler(
            loader, loader2, loader3, loader4, loader5,
            loader6, loader7,
        )
    }
}
