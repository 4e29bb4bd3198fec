/*
 * Refreshes the access token synchronously. It reads the stored refresh token, calls the refresh
 * endpoint, blocks for the first emitted response and saves the mapped token back through the
 * token provider. A missing refresh token or a thrown exception yields null instead of an error.
 */
package auth2

import app.network.api.UserApi
import com.meltadex.network.responses.AccessToken
import app.errors2.ServerError
import io.reactivex.Observable
import io.reactivex.ObservableSource
import app.mapping.AccessTokenMapper
import app.token.TokenProvider

class TokenRefresher(private val tokenProvider: TokenProvider, private val api: UserApi) {
    fun refreshAccessToken(): AccessToken? {
        val refreshToken = tokenProvider.refreshToken
        // With a null, empty or whitespace-only refresh token, no network call is made.
        if (refreshToken.isNullOrBlank()) return null
        return try {
            api
                .refreshToken(refreshToken)
                .onErrorResumeNext(RefreshFallback)
                .blockingFirst()
                .also {
                    if (it != null)
                        tokenProvider.saveToken(
                            AccessTokenMapper.toAuthToken(
                                it
                            )
                        )
                }

        } catch (e: Exception) {
            // Catches the ServerError that blockingFirst rethrows after RefreshFallback, and any
            // other exception, including one from saving the token.
            null
        }
    }

    // Turns any failure of the refresh call into a ServerError
    private object RefreshFallback : (Throwable) -> ObservableSource<out AccessToken> {
        override fun invoke(error: Throwable): ObservableSource<out AccessToken> = Observable.error(ServerError())
    }
}
