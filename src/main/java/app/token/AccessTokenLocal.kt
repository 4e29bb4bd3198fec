/*
 * Holds a stored access token, refresh token, token type and scope.
 */
package app.token

data class AccessTokenLocal(
    val id: Int,
    val accessToken: String,
    val tokenType: String,
    val refreshToken: String,
    val scope: String,
) {

    companion object
}
