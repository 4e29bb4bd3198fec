/*
 * Passes every token operation to TokenStorage and runs only the logout clearing on the IO
 * scheduler.
 */
package app.token

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class TokenProviderImpl(
    private val tokenStorage: TokenStorage,
) : TokenProvider {

    override fun observeToken(): Single<AccessTokenLocal> = tokenStorage.observeToken()

    /**
     * Clearing happens only on subscribe and runs on an IO thread, then emits Unit once.
     */
    override fun logout(): Observable<Unit> = Observable.fromCallable { tokenStorage.clearToken() }
        .subscribeOn(Schedulers.io())

    override fun saveToken(token: AccessTokenLocal) = tokenStorage.saveToken(token)

    /**
     * Null when storage holds no token.
     */
    override val accessToken: String? get() = tokenStorage.token?.accessToken

    override val refreshToken: String? get() = tokenStorage.token?.refreshToken

}
