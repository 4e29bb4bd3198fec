package app.session2

import com.meltadex.network.responses.user.User
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Database storing interface.
 */
interface UserCache {

    /**
     *  Save user to database and reset in-memory cache.
     *
     *  @param user The [User] object to store.
     */
    fun saveUser(user: User): Completable

    /**
     * Deletes the stored user and resets in-memory cache.
     */
    fun clear(): Completable

    /**
     * Get [User] from cache storage
     *
     * @return User object in case of persisted data exists.
     * If no such data has been found NoUserFoundException exception occurs.
     */
    fun get(): Single<User>

}
