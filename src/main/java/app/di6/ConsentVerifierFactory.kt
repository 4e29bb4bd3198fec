/*
 * Koin definition lambda that constructs a consent.ConsentVerifier from the ApiService,
 * DocumentRepository and UserRepository in scope, ignoring the supplied parameters.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.network.api.ApiService
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.session2.UserRepository
import consent.ConsentVerifier
import org.koin.core.scope.Scope

class ConsentVerifierFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Arguments are positional and must follow the ConsentVerifier constructor's parameter
        // order.
        return ConsentVerifier(
            scope.get(ApiService::class, null, null),
            scope.get(DocumentRepository::class, null, null),
            scope.get(UserRepository::class, null, null)
        )
    }
}
