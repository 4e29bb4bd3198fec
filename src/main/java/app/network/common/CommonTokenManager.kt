package app.network.common

import app.http.DeviceInfoSource
import app.token.TokenProvider
import auth2.TokenRefresher
import cb0.b1_2
import jb0.a
import kotlinx.coroutines.withContext

class CommonTokenManager : DeviceInfoSource {
    private val tokenRepository: TokenProvider
    private val accessTokenStore: TokenRefresher

    constructor(tokenProvider: TokenProvider, tokenRefresher: TokenRefresher) {
        this.tokenRepository = tokenProvider
        this.accessTokenStore = tokenRefresher
    }

    /**
     * Reads a token from the observed stream and copies both tokens into the result.
     */
    override suspend fun getDeviceInfo(): DeviceInfoSource.DeviceInfo {
        val token = tokenRepository.observeToken().a()
        return DeviceInfoSource.DeviceInfo(
            token.accessToken,
            token.refreshToken
        )
    }

    /**
     * Runs on the given dispatcher; a null result from the refresher becomes an
     * IllegalArgumentException, so callers never receive an empty token.
     */
    override suspend fun refreshAccessToken(): String = withContext(b1_2.b()) {
        (accessTokenStore.refreshAccessToken()
            ?: throw IllegalArgumentException("Couldn't refresh token for unknown reason"))
            .accessToken
    }
}
