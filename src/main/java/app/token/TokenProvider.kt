package app.token

import f90.s
import f90.z

/**
 * Token access for callers; accessToken and refreshToken are null when no token is stored.
 */
interface TokenProvider {

    fun observeToken(): z<AccessTokenLocal>

    fun logout(): s<Unit>

    fun saveToken(token: AccessTokenLocal)

    val refreshToken: String?

    val accessToken: String?
}
