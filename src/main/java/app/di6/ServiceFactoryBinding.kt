/*
 * Assembles a DocumentOpener from nine collaborators resolved by type from the scope. They come
 * from app.document.actions, the editor instruments, navigation and signing packages, and
 * app.abtest. Each lookup passes no qualifier and no parameters, so one unqualified definition per
 * type is expected, and the ParametersHolder given to this factory is not forwarded.
 */
package app.di6

import app.abtest.ExperimentCoordinator
import app.document.actions.DocumentActionsResolver
import app.document.actions.DocumentOpener
import app.document.actions.DocumentStateMapper
import app.document.actions.FolderActionsResolver
import app.document.actions.FolderRepository
import app.document.actions.OpenActionResolver
import app.editor.instruments.ToolPrefillDispatcher
import app.editor.navigation.EditorRolesManager
import app.editor.signing.VerificationRequirementLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ServiceFactoryBinding : Function2<Scope, ParametersHolder, DocumentOpener> {
    override fun invoke(scope: Scope, params: ParametersHolder): DocumentOpener {
        // Lookups happen one at a time in this order. If a later one fails, none of the objects
        // already resolved is passed on and no DocumentOpener is returned.
        val openActionResolver: OpenActionResolver = scope.get(OpenActionResolver::class, null, null)
        val folderRepository: FolderRepository = scope.get(FolderRepository::class, null, null)
        val documentActionsResolver: DocumentActionsResolver = scope.get(DocumentActionsResolver::class, null, null)
        val documentStateMapper: DocumentStateMapper = scope.get(DocumentStateMapper::class, null, null)
        val toolPrefillDispatcher: ToolPrefillDispatcher = scope.get(ToolPrefillDispatcher::class, null, null)
        val verificationRequirementLoader: VerificationRequirementLoader = scope.get(VerificationRequirementLoader::class, null, null)
        val experimentCoordinator: ExperimentCoordinator = scope.get(ExperimentCoordinator::class, null, null)
        val folderActionsResolver: FolderActionsResolver = scope.get(FolderActionsResolver::class, null, null)
        val editorRolesManager: EditorRolesManager = scope.get(EditorRolesManager::class, null, null)
        // EditorRolesManager is the same type that HandlerFactoryBinding and
        // ProcessorFactoryBinding resolve.
        return DocumentOpener(openActionResolver, folderRepository, documentActionsResolver, documentStateMapper, toolPrefillDispatcher, verificationRequirementLoader, experimentCoordinator, folderActionsResolver, editorRolesManager)
    }
}
