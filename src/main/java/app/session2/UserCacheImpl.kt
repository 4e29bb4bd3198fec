/*
 * Caches the single signed-in user: Room keeps it as JSON in one row, and a second store maps its
 * id to a random local id. get reads that row into a volatile in-memory copy, and
 * observeLocalUserId chains get with the mapping lookup and caches the local id as well. saveUser
 * and clear drop both copies, so the next read reloads from storage.
 */
package app.session2

import androidx.room.EmptyResultSetException
import com.google.gson.Gson
import com.meltadex.core.exceptions.NoUserFoundException
import com.meltadex.network.responses.user.User
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class UserCacheImpl @Inject constructor(
    private val gson: Gson,
    private val userEntityDao: UserEntityDao,
    private val localUserStore: LocalUserStorage
) : UserCache, LocalUserIdProvider {

    @Volatile
    private var cachedUser: User? = null

    @Volatile
    private var cachedUserId: String? = null

    // The one stored user keeps row id 1, so each save replaces it instead of adding a row.
    private fun User.toUserEntity(): UserEntity {
        return UserEntity(id = 1, jsonData = gson.toJson(this))
    }

    private fun saveLocalUserIdentifier(user: User): Completable {
        // The local id defaults to a fresh random UUID made on each save.
        val localUser = LocalUserIdentifierEntity(user.id)

        return localUserStore.saveLocalUser(localUser)
    }

    /**
     * Both in-memory values are dropped before and after writing so that later reads reload the new
     * user and local id.
     */
    override fun saveUser(user: User): Completable {
        cachedUser = null
        cachedUserId = null
        return userEntityDao.upsert(user.toUserEntity())
            .andThen(saveLocalUserIdentifier(user))
            .doOnTerminate {
                cachedUser = null
                cachedUserId = null
            }
    }

    override fun observeLocalUserId(): Single<LocalUserId> {
        // Copied to a local so a concurrent reset between check and use cannot make it null.
        val inMemoryId = cachedUserId
        return if (inMemoryId != null) {
            Single.just(LocalUserId(inMemoryId))
        } else {
            get()
                .flatMap { user ->
                    localUserStore
                        .findLocalId(user.id)
                        .switchIfEmpty(Single.error(NoUserFoundException()))
                }
                .map { localId -> LocalUserId(localId) }
                .doOnSuccess { localUserId -> cachedUserId = localUserId?.id }
        }
    }

    override fun clear(): Completable {
        cachedUser = null
        cachedUserId = null
        // Only the user row is deleted; the local id mapping stays in its own store.
        return userEntityDao.delete()
    }

    override fun get(): Single<User> {
        val inMemoryUser = cachedUser
        return if (inMemoryUser != null) {
            Single.just(inMemoryUser)
        } else {
            // Room raises EmptyResultSetException on an empty table; it becomes
            // NoUserFoundException, while other errors pass through unchanged.
            userEntityDao.get()
                .onErrorResumeNext { e: Throwable ->
                    val err = if (e is EmptyResultSetException) {
                        NoUserFoundException(e)
                    } else {
                        e
                    }
                    Single.error<UserEntity>(err)
                }
                .map { entity ->
                    val user = gson.fromJson(entity.jsonData, User::class.java)
                        ?: throw NoUserFoundException()

                    // Cached only after a successful decode, so a failed read leaves the cache
                    // empty.
                    cachedUser = user
                    user
                }
        }
    }

}
