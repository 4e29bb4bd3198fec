/*
 * Builds a RoutingDetailRepository from the scope's ApiService and EditorRolesManager, both looked
 * up without a qualifier or parameters. The factory's own ParametersHolder argument is ignored.
 */
package app.di6

import app.document.draft.RoutingDetailRepository
import app.editor.navigation.EditorRolesManager
import app.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ProcessorFactoryBinding : Function2<Scope, ParametersHolder, RoutingDetailRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): RoutingDetailRepository {
        val apiService: ApiService = scope.get(ApiService::class, null, null)
        val editorRolesManager: EditorRolesManager = scope.get(EditorRolesManager::class, null, null)
        return RoutingDetailRepository(apiService, editorRolesManager)
    }
}
