/*
 * Pulls the access token string out of a stored token, as a mapping function.
 */
package app.documentlink

import app.token.AccessTokenLocal as AccessToken

object AccessTokenMapper : (AccessToken) -> String {

    override fun invoke(userSession: AccessToken): String {
        return userSession.accessToken
    }
}
