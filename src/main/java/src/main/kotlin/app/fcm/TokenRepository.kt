/*
 * Plain-string token access; reads return Single, unlike FcmTokenSource's Maybe.
 */
package app.fcm

import io.reactivex.Completable
import io.reactivex.Single

interface TokenRepository {
    val token: Single<String>
    fun saveToken(token: String): Completable
}
