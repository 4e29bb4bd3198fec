/*
 * Converts a network AccessToken into the locally stored AccessTokenLocal, copying its four token
 * fields after a fixed first argument of 1; the extension function calls the same mapping.
 */
package app.mapping

import app.token.AccessTokenLocal
import com.meltadex.network.responses.AccessToken

object AccessTokenMapper {
fun toAuthToken(token: AccessToken): AccessTokenLocal {
    return AccessTokenLocal(
        1,
        token.accessToken,
        token.tokenType,
        token.refreshToken,
        token.scope
    )
}
}

fun AccessToken.mapToAuthToken(): AccessTokenLocal = AccessTokenMapper.toAuthToken(this)
