/*
 * Builds ConditionalDocumentSource from four scope lookups: the tools sync repository, the
 * document sync handler, a recipients updater for document groups and the routing detail
 * repository.
 */
package app.di6

import app.document.draft.ToolsSyncRepository
import app.document.draft.DocumentGroupRecipientsUpdater
import app.document.draft.RoutingDetailRepository
import app.document9.DocumentSyncHandler
import app.documents.sources.ConditionalDocumentSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * toolsService and documentService receive the same two types that ExchangeProviderFactory and
 * FourDepsServiceFactory pass under those names. Changing either binding therefore affects every
 * source resolved with it.
 */
class ThreeDepsProviderFactory : Function2<Scope, ParametersHolder, ConditionalDocumentSource> {
    /** Definition corresponding to resolve ConditionalDocumentSource(ToolsSyncRepository, DocumentSyncHandler, DocumentGroupRecipientsUpdater, RoutingDetailRepository). */
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder,
    ): ConditionalDocumentSource =
        ConditionalDocumentSource(
            toolsService =
                p1.get(
                    qualifier = null,
                    clazz =
                        ToolsSyncRepository::class,
                ),
            documentService = p1.get(qualifier = null, clazz = DocumentSyncHandler::class),
            documentGroupRecipientsUpdater = p1.get(qualifier = null, clazz = DocumentGroupRecipientsUpdater::class),
            routingDetailRepository = p1.get(qualifier = null, clazz = RoutingDetailRepository::class),
        )
}
