package app.di6

import api.ApiService
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.session2.UserRepository
import verification.ConsentVerifier
import zi0.a_2

/**
 * Builds a ConsentVerifier from ApiService, DocumentRepository and UserRepository, in that
 * constructor order. Parameters is never read.
 */
class ConsentVerifierFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return ConsentVerifier(
            scope.e(ApiService::class, null, null),
            scope.e(DocumentRepository::class, null, null),
            scope.e(UserRepository::class, null, null)
        )
    }
}
