package app.token

import f90.z

/**
 * Holds the current access token; token is null when nothing is saved or after clearToken.
 */
interface TokenStorage {
    val token: AccessTokenLocal?
    fun observeToken(): z<AccessTokenLocal>
    fun saveToken(token: AccessTokenLocal)
    fun clearToken()
}
