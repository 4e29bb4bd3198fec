package app.cloud3

/**
 * Storage for one auth token, each call wrapped in an Observable.
 */
interface TokenStore {
    fun getToken(): io.reactivex.Observable<String>
    fun saveToken(token: String): io.reactivex.Observable<Unit>
    fun clear(): io.reactivex.Observable<Unit>
}
