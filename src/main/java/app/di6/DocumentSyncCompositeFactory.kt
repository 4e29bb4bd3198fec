package app.di6

import composite.DocumentSyncComposite
import app.consent2.ConsentRepository
import app.document9.DocumentSyncHandler
import app.document.draft.ToolsSyncRepository
import app.folders3.DocumentRepository
import app.document.invite.DocumentInviteGenerator
import app.document.invite.DocumentMetadataSaver
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.session2.UserRepository
import verification.ConsentVerifier
import zi0.a_2

/**
 * Builds a DocumentSyncComposite from eight lookups. These include a DocumentInviteGenerator and a
 * ConsentVerifier, which this package also builds. Their constructor order must be kept.
 * Parameters is unused.
 */
class DocumentSyncCompositeFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return DocumentSyncComposite(
            scope.e(DocumentRepository::class, null, null),
            scope.e(UserRepository::class, null, null),
            scope.e(ToolsSyncRepository::class, null, null),
            scope.e(DocumentSyncHandler::class, null, null),
            scope.e(ConsentRepository::class, null, null),
            scope.e(DocumentMetadataSaver::class, null, null),
            scope.e(DocumentInviteGenerator::class, null, null),
            scope.e(ConsentVerifier::class, null, null)
        )
    }
}
