package app.account

import com.meltadex.network.responses.user.User
import io.reactivex.Single

/**
 * The signed-in user's account.
 */
interface UserAccount {
    fun getUser(): Single<User>
}
