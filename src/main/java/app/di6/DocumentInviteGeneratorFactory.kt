package app.di6

import api.ApiService
import app.folders3.DocumentRepository
import app.document.invite.DocumentInviteGenerator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.session2.UserRepository
import zi0.a_2

/**
 * Builds a DocumentInviteGenerator from ApiService, UserRepository and DocumentRepository, in that
 * constructor order. Parameters is unused.
 */
class DocumentInviteGeneratorFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return DocumentInviteGenerator(
            scope.e(ApiService::class, null, null),
            scope.e(UserRepository::class, null, null),
            scope.e(DocumentRepository::class, null, null)
        )
    }
}
