package app.session2

import com.meltadex.core.exceptions.NoUserFoundException
import com.meltadex.network.responses.user.User
import f90.b_2
import f90.s
import f90.z
import javax.inject.Inject
import javax.inject.Singleton
import app.errors2.ServerBusyError
import app.errors2.WrappedFailure
import app.reporting.ErrorReporter
import app.network.api.ApiService

/**
 *  User repository class, data provider, source changer,
 *  has sequence of method convert [User] models to Completables and Single objects.
 */
@Singleton
internal class UserRepository @Inject constructor(
    private val userApi: ApiService,
    private val userCache: UserCache,
    private val logger: ErrorReporter
) {

    /**
     * The fetched user is emitted only after it is written to the cache, so a failed save fails
     * the whole load.
     */
    private fun fetchUserFromApi(withSeats: Boolean): s<User> {
        return userApi.getUser(withSeats = withSeats)
            .M { user -> userCache.saveUser(user).f(s.f0(user)) }
    }

    fun clearUser(): b_2 {
        logger.logEvent("Dispose user")
        return userCache.clear()
    }

    /**
     * Load a [User] object according to the synchronization option.
     *
     * @param mode the option of how the data will be received.
     */
    fun loadUser(mode: SyncMode = SyncMode.Default): s<User> {
        return when (mode) {
            SyncMode.FetchLocal -> userCache.get().W()

            // A missing cached user makes the cache fail, so that error switches this mode to a
            // network fetch with seats excluded.
            SyncMode.Default -> userCache.get().W().n0 { fetchUserFromApi(false) }

            SyncMode.Sync -> fetchUserFromApi(false)

            SyncMode.SyncWithSnSeats -> fetchUserFromApi(true)
        }.n0 { e1 ->
            when (e1) {
                is ServerBusyError -> {
                    // A busy server is reported as no user rather than as its own error.
                    s.H(NoUserFoundException())
                }

                is WrappedFailure -> {
                    // Wrapped failures fall back to the stored user; FetchLocal cannot recurse
                    // further, since a cache error is neither of the mapped types unless the cache
                    // raises one.
                    loadUser(SyncMode.FetchLocal)
                }

                else -> s.H(e1)
            }
        }
    }

    /**
     * User subscription getter method.
     *
     * @return Single object with [UserEmailState] extracted stored data.
     */
    fun observeSubscription(): z<UserEmailState> {
        return loadUser(SyncMode.FetchLocal)
            .h0 { user ->
                UserEmailState(user.primaryEmail, user.isSubscribed)
            }
            .L()
    }

    /**
     * @return primary email address of the stored user.
     *
     * @see [loadUser]
     */
    fun observeEmail(): s<String> {
        // Fails with NoUserFoundException when nothing is stored, since it never reaches the
        // network.
        return loadUser(SyncMode.FetchLocal).h0 { user -> user.primaryEmail }
    }

    fun observePrimaryEmail(): z<String> {
        return loadUserSingle(SyncMode.FetchLocal).G { it.primaryEmail }
    }

    /** @see [loadUser] */
    fun loadUserSingle(mode: SyncMode = SyncMode.Default): z<User> {
        // Single-valued form of loadUser with identical fallback and error mapping.
        return loadUser(mode).L()
    }

}
