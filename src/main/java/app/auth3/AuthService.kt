package app.auth3

import com.meltadex.network.responses.AccessToken
import com.meltadex.network.responses.user.User
import io.reactivex.Observable
/**
 * Each call returns an Observable wrapper rather than a direct value.
 */
public interface AuthService {
    public fun login(email: String, password: String): Observable<Boolean>
    public fun fetchUser(token: AccessToken): Observable<User>
    public fun isLoggedIn(): Observable<Boolean>
}
