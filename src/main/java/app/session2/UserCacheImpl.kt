package app.session2

import androidx.room.EmptyResultSetException
import com.google.gson.Gson
import com.meltadex.core.exceptions.NoUserFoundException
import com.meltadex.network.responses.user.User
import f90.b_2
import f90.z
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

    private fun User.toUserEntity(): UserEntity {
        return UserEntity(jsonData = gson.toJson(this))
    }

    private fun saveLocalUserIdentifier(user: User): b_2 {
        // Each call builds a fresh random local id, so whether an existing mapping survives
        // depends on saveLocalUser.
        val localUser = LocalUserIdentifierEntity(user.id)

        return localUserStore.saveLocalUser(localUser)
    }

    /**
     * Both in-memory values are dropped before writing so that later reads reload the new user and
     * local id.
     */
    override fun saveUser(user: User): b_2 {
        cachedUser = null
        cachedUserId = null
        // The local identifier row is written only after the user row succeeds.
        return userEntityDao.upsert(user.toUserEntity())
            .x(saveLocalUserIdentifier(user))
    }

    override fun observeLocalUserId(): z<LocalUserId> {
        // Read once into a local so a concurrent clear cannot change it between the check and use.
        val inMemoryId = cachedUserId
        return if (inMemoryId != null) {
            z.F(LocalUserId(inMemoryId))
        } else {
            get()
                .y { user ->
                    localUserStore
                        .findLocalId(user.id)
                        .u(z.v(NoUserFoundException()))
                }
                .G { localId -> LocalUserId(localId) }
                .u { localUserId -> cachedUserId = localUserId?.id }
        }
    }

    override fun clear(): b_2 {
        cachedUser = null
        cachedUserId = null
        return userEntityDao.delete()
    }

    override fun get(): z<User> {
        return if (cachedUser != null) {
            z.F(cachedUser!!)
        } else {
            userEntityDao.get()
                .N { e ->
                    val err = if (e is EmptyResultSetException) {
                        NoUserFoundException(e)
                    } else {
                        e
                    }
                    z.v(err)
                }
                .G { entity ->
                    val user = gson.fromJson(entity.jsonData, User::class.java)
                        ?: throw NoUserFoundException()

                    // The parsed user is cached only on a successful read; clear and saveUser
                    // reset it.
                    cachedUser = user
                    cachedUser!!
                }
        }
    }

}
