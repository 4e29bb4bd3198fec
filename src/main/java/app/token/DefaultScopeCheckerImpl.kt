package app.token

import com.meltadex.network.responses.TokenScope
import f90.s

internal class DefaultScopeCheckerImpl(
    private val tokenProvider: TokenProvider,
) : DefaultScopeChecker {

    private object IsDefaultScope : (AccessTokenLocal) -> Boolean {
        override fun invoke(token: AccessTokenLocal): Boolean =
            token.scope == TokenScope.DEFAULT.serverValue
    }

    /**
     * Emits whether each observed token has the default scope, comparing its scope string with the
     * server value.
     */
    override fun observeDefaultScope(): s<Boolean> = tokenProvider.observeToken()
        .W()
        .h0 { IsDefaultScope(it) }
}
