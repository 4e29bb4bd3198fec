/*
 * Declares token access as a one-shot read, logout, save and nullable token strings.
 */
package app.token

import io.reactivex.Observable
import io.reactivex.Single

interface TokenProvider {

    fun observeToken(): Single<AccessTokenLocal>

    fun logout(): Observable<Unit>

    fun saveToken(token: AccessTokenLocal)

    val refreshToken: String?

    val accessToken: String?
}
