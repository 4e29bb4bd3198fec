package app.di6

import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.editor.signing.VerificationRequirementLoader
import zi0.a_2

/**
 * Builds a VerificationRequirementLoader around the DocumentRepository from scope. Parameters is
 * never read here.
 */
class VerificationRequirementLoaderFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return VerificationRequirementLoader(
            scope.e(DocumentRepository::class, null, null),
        )
    }
}
