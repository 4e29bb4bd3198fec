package app.session2

import com.meltadex.core.exceptions.NoUserFoundException
import com.meltadex.network.responses.user.User
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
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
class UserRepository @Inject constructor(
    private val userApi: ApiService,
    private val userCache: UserCache,
    private val logger: ErrorReporter
) : app.account.UserAccount {

    override fun getUser(): Single<User> = loadUserSingle()

    /**
     * The fetched user is emitted only after it is written to the cache, so a failed save fails
     * the whole load.
     */
    private fun fetchUserFromApi(withSeats: Boolean): Observable<User> {
        return userApi.getUser(withSignForm = withSeats)
            .flatMap { user -> userCache.saveUser(user).andThen(Observable.just(user)) }
    }

    fun clearUser(): Completable {
        logger.logEvent("Dispose user")
        return userCache.clear()
    }

    /**
     * Load a [User] object according to the synchronization option.
     *
     * @param mode the option of how the data will be received.
     */
    fun loadUser(mode: SyncMode = SyncMode.Default): Observable<User> {
        return when (mode) {
            SyncMode.FetchLocal -> userCache.get().toObservable()

            // A missing cached user makes the cache fail, so that error switches this mode to a
            // network fetch with seats excluded.
            SyncMode.Default -> userCache.get().toObservable().onErrorResumeNext { _: Throwable -> fetchUserFromApi(false) }

            SyncMode.Sync -> fetchUserFromApi(false)

            SyncMode.SyncWithSnSeats -> fetchUserFromApi(true)
        }.onErrorResumeNext { e1: Throwable ->
            when (e1) {
                is ServerBusyError -> {
                    // A busy server is reported as no user rather than as its own error.
                    Observable.error(NoUserFoundException())
                }

                is WrappedFailure -> {
                    // Wrapped failures fall back to the stored user; FetchLocal cannot recurse
                    // further, since a cache error is neither of the mapped types unless the cache
                    // raises one.
                    loadUser(SyncMode.FetchLocal)
                }

                else -> Observable.error(e1)
            }
        }
    }

    /**
     * User subscription getter method.
     *
     * @return Single object with [UserEmailState] extracted stored data.
     */
    fun observeSubscription(): Single<UserEmailState> {
        return loadUser(SyncMode.FetchLocal)
            .map { user ->
                UserEmailState(user.primaryEmail, user.isSubscribed())
            }
            .firstOrError()
    }

    /**
     * @return primary email address of the stored user.
     *
     * @see [loadUser]
     */
    fun observeEmail(): Observable<String> {
        // Fails with NoUserFoundException when nothing is stored, since it never reaches the
        // network.
        return loadUser(SyncMode.FetchLocal).map { user -> user.primaryEmail }
    }

    fun observePrimaryEmail(): Single<String> {
        return loadUserSingle(SyncMode.FetchLocal).map { it.primaryEmail }
    }

    /** @see [loadUser] */
    fun loadUserSingle(mode: SyncMode = SyncMode.Default): Single<User> {
        // Single-valued form of loadUser with identical fallback and error mapping.
        return loadUser(mode).firstOrError()
    }

    /** [loadUser] with the default mode. */
    fun loadUserWithDefault(): Observable<User> = loadUser()

    /** [loadUserSingle] with the default mode. */
    fun getUserOrDefault(): Single<User> = loadUserSingle()

}
