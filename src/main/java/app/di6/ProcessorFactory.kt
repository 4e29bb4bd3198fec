/*
 * Koin definition assembling an EditorPresenter from twelve collaborators resolved in the calling
 * scope, including the EditorStateProvider type that RepositoryFactory produces and two separate
 * analytics types, EditorEvents and AnalyticsEvents.
 */
package app.di6

import app.analytics.EditorEvents
import app.documentactions.EditorPresenter
import app.documentactions.EditorStateProvider
import app.documentactions.GroupSyncRepository
import app.documentactions.RemoteSource
import app.editor.instrument.PermissionsRepository
import app.folders3.DocumentRepository
import app.instrument.InstrumentSource
import app.session2.UserRepository
import app.signing.role.RoleRepository
import analytics3.AnalyticsEvents
import folder.tracking.SheetActionTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.AccessScopeSource

class ProcessorFactory : Function2<Scope, ParametersHolder, EditorPresenter> {
    /**
     * All twelve lookups run in the order written each time invoke is called and are passed
     * positionally, so the list must mirror the EditorPresenter constructor exactly; a missing
     * registration for any one of them fails the whole construction.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): EditorPresenter =
        EditorPresenter(
            scope.get<RoleRepository>(),
            scope.get<SheetActionTracker>(),
            scope.get<EditorEvents>(),
            scope.get<AccessScopeSource>(),
            scope.get<InstrumentSource>(),
            scope.get<UserRepository>(),
            scope.get<DocumentRepository>(),
            scope.get<EditorStateProvider>(),
            scope.get<PermissionsRepository>(),
            scope.get<GroupSyncRepository>(),
            scope.get<RemoteSource>(),
            scope.get<AnalyticsEvents>()
        )
}
