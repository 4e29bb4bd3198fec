/*
 * Koin definition lambda that constructs a VerificationRequirementLoader around the
 * DocumentRepository resolved from the scope. The parameters holder is never read, and a missing
 * repository binding makes resolution fail.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.editor.signing.VerificationRequirementLoader
import org.koin.core.scope.Scope

class VerificationRequirementLoaderFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return VerificationRequirementLoader(
            scope.get(DocumentRepository::class, null, null),
        )
    }
}
