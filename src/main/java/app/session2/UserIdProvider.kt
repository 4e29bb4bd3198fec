/*
 * Supplies the current user's id as a single-emission Single.
 */
package app.session2

import io.reactivex.Single

interface UserIdProvider {
    fun observeUserId(): Single<String>
}
