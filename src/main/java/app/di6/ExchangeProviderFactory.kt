/*
 * Assembles ToolsFirstSource from the tools sync repository, the document sync handler, a draft
 * inviter and the consent repository, each resolved unqualified from the Koin scope.
 */
package app.di6

import app.document.draft.ToolsSyncRepository
import app.document9.DocumentSyncHandler
import app.document.mapping.DraftInviter
import app.consent2.ConsentRepository
import app.documents.sources.ToolsFirstSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Constructor names differ from the types: consentProvider receives DraftInviter and dataSource
 * receives ConsentRepository. Go by the constructor's parameter types when changing a binding.
 */
internal class ExchangeProviderFactory : Function2<Scope, ParametersHolder, ToolsFirstSource> {
    /** Definition corresponding to resolve ToolsFirstSource(4). */
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder,
    ): ToolsFirstSource =
        ToolsFirstSource(
            toolsService = p1.get(qualifier = null, clazz = ToolsSyncRepository::class),
            documentService = p1.get(qualifier = null, clazz = DocumentSyncHandler::class),
            consentProvider = p1.get(qualifier = null, clazz = DraftInviter::class),
            dataSource = p1.get(qualifier = null, clazz = ConsentRepository::class),
        )
}
