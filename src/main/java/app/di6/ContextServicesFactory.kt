/*
 * Koin definition lambda that builds a PushTokenStorage from the Android Context and four app
 * services, each looked up in the calling scope by type alone.
 */
package app.di6

import android.content.Context
import app.auth2.TokenFlowProvider
import app.fcm.TokenRepository
import app.network.api.MeltaDexApiService
import app.pushtoken.PushTokenStorage
import app.session2.UserRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextServicesFactory : Lambda<PushTokenStorage>(
    2
),
    Function2<Scope, ParametersHolder, PushTokenStorage> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): PushTokenStorage {
        // Context is resolved like any other type, so the module graph must declare a Context. If
        // it does not, get throws here and the four later lookups never run.
        return PushTokenStorage(
            context = p1.get<Context>(
                null,
                null
            ),
            api = p1.get<MeltaDexApiService>(
                null,
                null
            ),
            userSource = p1.get<UserRepository>(
                null,
                null
            ),
            tokenSource = p1.get<TokenFlowProvider>(
                null,
                null
            ),
            tokenRepository = p1.get<TokenRepository>(
                null,
                null
            )
        )
    }
}
