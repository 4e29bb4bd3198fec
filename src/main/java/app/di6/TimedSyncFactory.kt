/*
 * Supplies ScheduledDocumentSource with the document sync handler, the tools sync repository, the
 * draft inviter, an invite generator and a consent verifier, each resolved unqualified from the
 * Koin scope.
 */
package app.di6

import app.document9.DocumentSyncHandler
import app.document.draft.ToolsSyncRepository
import app.document.mapping.DraftInviter
import app.document.invite.DocumentInviteGenerator
import app.verification.ConsentVerifier
import app.documents.sources.ScheduledDocumentSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class TimedSyncFactory : Function2<Scope, ParametersHolder, ScheduledDocumentSource> {
    /**
     * ExchangeProviderFactory passes DraftInviter as consentProvider. This factory passes it as
     * draftInviter and adds separate DocumentInviteGenerator and ConsentVerifier lookups.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ScheduledDocumentSource =
        ScheduledDocumentSource(
            documentSyncHandler = p1.get(qualifier = null, clazz = DocumentSyncHandler::class),
            toolsSyncRepository = p1.get(qualifier = null, clazz = ToolsSyncRepository::class),
            draftInviter = p1.get(qualifier = null, clazz = DraftInviter::class),
            documentInviteGenerator = p1.get(qualifier = null, clazz = DocumentInviteGenerator::class),
            consentVerifier = p1.get(qualifier = null, clazz = ConsentVerifier::class),
        )
}
