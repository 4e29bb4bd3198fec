/*
 * Koin definition assembling a SignatureFieldController from AccessScopeSource, RoleColors,
 * DocumentUpdater, EditorRolesManager and the Android Context, all resolved in the calling scope.
 */
package app.di6

import android.content.Context
import app.documentactions.DocumentUpdater
import app.editor.navigation.EditorRolesManager
import app.editor.navigation.SignatureFieldController
import app.roles.RoleColors
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.AccessScopeSource

class SyncServiceFactory : Function2<Scope, ParametersHolder, SignatureFieldController> {
    /**
     * Context comes last here but third in GatewayFactory, so each argument list must follow its
     * own constructor rather than a shared order.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SignatureFieldController =
        SignatureFieldController(
            scope.get<AccessScopeSource>(),
            scope.get<RoleColors>(),
            scope.get<DocumentUpdater>(),
            scope.get<EditorRolesManager>(),
            scope.get<Context>()
        )
}
