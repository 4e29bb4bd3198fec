/*
 * Declares profile fetch and update calls, each returning a Completable with no value.
 */
package app.api

import io.reactivex.Completable

interface UserApi {
    fun fetchProfile(userId: String): Completable
    fun updateProfile(userId: String, payload: String): Completable
}
