package app.mapping

import app.token.AccessToken2
import com.meltadex.network.responses.AccessToken

/**
 * Converts the network token to the app token type; the first argument is passed as a fixed 1.
 */
fun toAuthToken(token: AccessToken): AccessToken2 {
    return AccessToken2(
        1,
        token.accessToken,
        token.tokenType,
        token.refreshToken,
        token.scope
    )
}
