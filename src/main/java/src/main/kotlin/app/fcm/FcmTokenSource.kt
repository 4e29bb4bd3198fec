/*
 * Entity token storage; reading returns Maybe, which may complete empty.
 */
package app.fcm

import io.reactivex.Completable
import io.reactivex.Maybe

interface FcmTokenSource {
    val token: Maybe<FCMTokenEntity>

    fun saveToken(token: FCMTokenEntity): Completable
}
