/*
 * Builds EditingSignedSource from the tools sync repository, the document sync handler, the
 * access-scope source and the routing detail repository, all resolved from the scope.
 */
package app.di6

import app.document.draft.ToolsSyncRepository
import app.document.draft.RoutingDetailRepository
import app.document9.DocumentSyncHandler
import app.documents.sources.EditingSignedSource
import ui.AccessScopeSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * All four lookups pass a null qualifier, so only the default definition of each type is used.
 * Koin throws at the first unbound type, in written order.
 */
internal class FourDepsServiceFactory : Function2<Scope, ParametersHolder, EditingSignedSource> {
    /** Definition corresponding to resolve EditingSignedSource(4). */
    override fun invoke(p1: Scope, p2: ParametersHolder): EditingSignedSource =
        EditingSignedSource(
            toolsService = p1.get(qualifier = null, clazz = ToolsSyncRepository::class),
            documentService = p1.get(qualifier = null, clazz = DocumentSyncHandler::class),
            accessScopeSource = p1.get(qualifier = null, clazz = AccessScopeSource::class),
            routingDetailRepository = p1.get(qualifier = null, clazz = RoutingDetailRepository::class),
        )
}
