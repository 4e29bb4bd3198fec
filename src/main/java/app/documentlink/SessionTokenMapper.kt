/*
 * Returns a stored token's access token string, used for field-invite links.
 */
package app.documentlink

import app.token.AccessTokenLocal as AccessToken

object SessionTokenMapper : (AccessToken) -> String {

    override fun invoke(userSession: AccessToken): String {
        return userSession.accessToken
    }
}
