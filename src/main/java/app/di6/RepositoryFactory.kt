/*
 * Koin definition assembling the EditorStateProvider type that ProcessorFactory passes into
 * EditorPresenter, built from AccessScopeSource, UserRepository, DocumentRepository,
 * PermissionsRepository and TaskStatusFacade.
 */
package app.di6

import app.documentactions.EditorStateProvider
import app.editor.instrument.PermissionsRepository
import app.editor.sync.TaskStatusFacade
import app.folders3.DocumentRepository
import app.session2.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.AccessScopeSource

class RepositoryFactory : Function2<Scope, ParametersHolder, EditorStateProvider> {
    /**
     * Arguments are positional, so their sequence must track the EditorStateProvider constructor;
     * every lookup must succeed in this scope, or construction fails.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): EditorStateProvider =
        EditorStateProvider(
            scope.get<AccessScopeSource>(),
            scope.get<UserRepository>(),
            scope.get<DocumentRepository>(),
            scope.get<PermissionsRepository>(),
            scope.get<TaskStatusFacade>()
        )
}
