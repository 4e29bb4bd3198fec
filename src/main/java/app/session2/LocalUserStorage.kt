/*
 * Persists user-to-local-id mappings; UserCacheImpl turns an empty findLocalId into
 * NoUserFoundException.
 */
package app.session2

import io.reactivex.Completable
import io.reactivex.Maybe

interface LocalUserStorage {

    fun saveLocalUser(localUser: LocalUserIdentifierEntity): Completable

    fun findLocalId(userId: String): Maybe<String>

}
