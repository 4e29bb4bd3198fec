package app.auth3

import com.meltadex.network.responses.AccessToken
import com.meltadex.network.responses.user.User
import f90.s

/**
 * Each call returns an s wrapper rather than a direct value.
 */
public interface AuthService {
    public fun login(email: String, password: String): s<Boolean>
    public fun fetchUser(token: AccessToken): s<User>
    public fun isLoggedIn(): s<Boolean>
}
