/*
 * Assembles DocumentSyncService from seven collaborators looked up in the Koin scope: the document
 * repository, the uploader, the tools sync repository, the sync handler, the signing role
 * repository, the blueprint document manager and the routing detail repository.
 */
package app.di6

import app.document.draft.ToolsSyncRepository
import app.document.draft.RoutingDetailRepository
import app.documentsync.DocumentUploader
import app.document9.DocumentSyncHandler
import app.documents.sources.DocumentSyncService
import app.folders3.DocumentRepository
import app.signing.role.RoleRepository
import doc.storage.BlueprintDocumentManager
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * RoleRepository here comes from app.signing.role, not the app.roles class that DirectoryFactory
 * builds. updateDraftSyncRepository receives ToolsSyncRepository. Lookups run in written order, so
 * the first unbound type stops construction before the later ones resolve.
 */
class SevenDepsServiceFactory : Function2<Scope, ParametersHolder, DocumentSyncService> {
    /** Definition corresponding to resolve 7-dep composite DocumentSyncService. */
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentSyncService =
        DocumentSyncService(
            repositoryStorage = p1.get(qualifier = null, clazz = DocumentRepository::class),
            documentUploader = p1.get(qualifier = null, clazz = DocumentUploader::class),
            updateDraftSyncRepository = p1.get(qualifier = null, clazz = ToolsSyncRepository::class),
            documentSyncHandler = p1.get(qualifier = null, clazz = DocumentSyncHandler::class),
            roleRepository = p1.get(qualifier = null, clazz = RoleRepository::class),
            blueprintDocumentManager = p1.get(qualifier = null, clazz = BlueprintDocumentManager::class),
            routingDetailRepository = p1.get(qualifier = null, clazz = RoutingDetailRepository::class),
        )
}
