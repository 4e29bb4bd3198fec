/*
 * Builds a DocumentGroupRecipientsUpdater from an ApiService, an EditorRolesManager and a
 * ConsentService resolved from the scope. ProcessorFactoryBinding resolves the same ApiService and
 * EditorRolesManager types, so whether the two share instances depends on how those types are
 * registered, not on this code.
 */
package app.di6

import app.document.draft.DocumentGroupRecipientsUpdater
import app.consent3.ConsentService
import app.editor.navigation.EditorRolesManager
import app.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HandlerFactoryBinding : Function2<Scope, ParametersHolder, DocumentGroupRecipientsUpdater> {
    override fun invoke(scope: Scope, params: ParametersHolder): DocumentGroupRecipientsUpdater {
        val apiService: ApiService = scope.get(ApiService::class, null, null)
        val editorRolesManager: EditorRolesManager = scope.get(EditorRolesManager::class, null, null)
        val consentService: ConsentService = scope.get(ConsentService::class, null, null)
        return DocumentGroupRecipientsUpdater(apiService, editorRolesManager, consentService)
    }
}
