package app.session2

import com.meltadex.network.responses.user.User
import f90.b_2
import f90.z

/**
 * Database storing interface.
 */
internal interface UserCache {

    /**
     *  Save user to database and reset in-memory cache.
     *
     *  @param user The [User] object to store.
     */
    fun saveUser(user: User): b_2

    /**
     * Deletes the stored user and resets in-memory cache.
     */
    fun clear(): b_2

    /**
     * Get [User] from cache storage
     *
     * @return User object in case of persisted data exists.
     * If no such data has been found NoUserFoundException exception occurs.
     */
    fun get(): z<User>

}
