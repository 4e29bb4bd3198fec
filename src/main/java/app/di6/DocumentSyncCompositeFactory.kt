/*
 * Koin definition lambda that assembles a DocumentSyncComposite from eight dependencies resolved
 * from the scope. One of them is a DocumentInviteGenerator, the same class that
 * DocumentInviteGeneratorFactory constructs; parameters is never read.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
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
import org.koin.core.scope.Scope

class DocumentSyncCompositeFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // ConsentVerifier here is the verification package class, a different lookup key from
        // consent.ConsentVerifier. Any missing binding makes this construction fail, and the
        // argument order must mirror the constructor.
        return DocumentSyncComposite(
            scope.get(DocumentRepository::class, null, null),
            scope.get(UserRepository::class, null, null),
            scope.get(ToolsSyncRepository::class, null, null),
            scope.get(DocumentSyncHandler::class, null, null),
            scope.get(ConsentRepository::class, null, null),
            scope.get(DocumentMetadataSaver::class, null, null),
            scope.get(DocumentInviteGenerator::class, null, null),
            scope.get(ConsentVerifier::class, null, null)
        )
    }
}
