/*
 * Gives the HTTP layer its tokens. getDeviceInfo reads the stored access and refresh tokens.
 * getDeviceId refreshes the access token and returns the new one.
 */
package app.network.common

import app.http.DeviceInfoSource
import app.token.TokenProvider
import auth2.TokenRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class CommonTokenManager : DeviceInfoSource {
    private val tokenRepository: TokenProvider
    private val accessTokenStore: TokenRefresher

    constructor(tokenProvider: TokenProvider, tokenRefresher: TokenRefresher) {
        this.tokenRepository = tokenProvider
        this.accessTokenStore = tokenRefresher
    }

    override suspend fun getDeviceInfo(): DeviceInfoSource.DeviceInfo {
        // Suspends until the token source emits. If the source fails, the error is thrown here.
        val token = tokenRepository.observeToken().await()
        return DeviceInfoSource.DeviceInfo(
            token.accessToken,
            token.refreshToken
        )
    }

    /**
     * The refresh runs on the IO dispatcher. A null result becomes an IllegalArgumentException
     * rather than a missing value.
     */
    override suspend fun getDeviceId(): String = withContext(Dispatchers.IO) {
        (accessTokenStore.refreshAccessToken()
            ?: throw IllegalArgumentException("Couldn't refresh token for unknown reason"))
            .accessToken
    }
}
