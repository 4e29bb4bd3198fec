/*
 * Declares storage for one token, covering its read, observe, save and clear.
 */
package app.token

import io.reactivex.Single

interface TokenStorage {
    val token: AccessTokenLocal?
    fun observeToken(): Single<AccessTokenLocal>
    fun saveToken(token: AccessTokenLocal)
    fun clearToken()
}
