/*
 * Reads the token from TokenProvider and emits whether its scope equals the default scope's server
 * value.
 */
package app.token

import com.meltadex.network.responses.TokenScope
import io.reactivex.Observable

internal class DefaultScopeCheckerImpl(
    private val tokenProvider: TokenProvider,
) : DefaultScopeChecker {

    private object IsDefaultScope : (AccessTokenLocal) -> Boolean {
        override fun invoke(token: AccessTokenLocal): Boolean =
            token.scope == TokenScope.DEFAULT.serverValue
    }

    /**
     * Converting the Single gives one Boolean, or the error if the token read fails.
     */
    override fun observeDefaultScope(): Observable<Boolean> = tokenProvider.observeToken()
        .toObservable()
        .map { IsDefaultScope(it) }
}
