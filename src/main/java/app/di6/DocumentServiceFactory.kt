/*
 * Koin definition lambda that builds a SignInService from the scope's AuthRepository and
 * AuthService.
 */
package app.di6

import app.auth.SignInService
import app.auth3.AuthService
import app.network.api.AuthRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DocumentServiceFactory : Lambda<SignInService>(
    2
),
    Function2<Scope, ParametersHolder, SignInService> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): SignInService {
        // authRepository is app.network.api.AuthRepository while authLogic is
        // app.auth3.AuthService. Both must be bound in the scope, or get throws.
        return SignInService(
            authRepository = p1.get<AuthRepository>(
                null,
                null
            ),
            authLogic = p1.get<AuthService>(
                null,
                null
            )
        )
    }
}
