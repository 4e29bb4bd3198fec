/*
 * Builds an EditorActionResolver from five editor collaborators resolved from the scope: the field
 * element router, shape field factory, action guard, signature editor and text edit action. They
 * are passed in that order, and the parameters are unused.
 */
package app.di6

import app.document.signature.SignatureEditor
import app.editor.limit.EditorActionResolver
import document.actions.ActionGuard
import document.actions.FieldElementRouter
import document.actions.ShapeFieldFactory
import document.actions.TextEditAction
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GatewayFactory2 : Function2<Scope, ParametersHolder, EditorActionResolver> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): EditorActionResolver {

        val loader = scope.get<FieldElementRouter>(FieldElementRouter::class)

        val loader2 = scope.get<ShapeFieldFactory>(ShapeFieldFactory::class)

        val loader3 = scope.get<ActionGuard>(ActionGuard::class)
        // SignatureEditor is the type StoreFactory builds from seven further dependencies.
        val loader4 = scope.get<SignatureEditor>(SignatureEditor::class)
        val loader5 = scope.get<TextEditAction>(TextEditAction::class)

        return EditorActionResolver(
            loader, loader2, loader3, loader4, loader5,
        )
    }
}
