/*
 * Signs in from an SSO deep link by building an SSO-scoped access token from the link's tokens and
 * fetching the user with it. Each fetched user becomes the single SSOLoginResult object.
 */
package app.auth

import app.auth3.AuthService
import app.result.ActionResult
import com.meltadex.network.responses.AccessToken
import com.meltadex.network.responses.TokenScope
import com.meltadex.network.responses.user.User
import deeplink.DeepLinkData
import io.reactivex.Observable

class TokenSignInLoader(
    private val authService: AuthService
) {

    fun signInWithToken(data: DeepLinkData.SSOLoginData): Observable<ActionResult.SSOLoginResult> {
        // The link supplies both the access and the refresh token, and the scope is fixed to SSO
        // for fetchUser.
        val token = AccessToken(
            data.accessToken,
            TokenScope.SSO.serverValue,
            1L,
            data.refreshToken,
            ""
        )

        return authService
            .fetchUser(token)
            .map(UserToSignInMapper)
    }

    /**
     * Only the fact that a user was fetched matters, so the User is not read.
     */
    private object UserToSignInMapper : (User) -> ActionResult.SSOLoginResult {
        override fun invoke(p1: User): ActionResult.SSOLoginResult {
            return ActionResult.SSOLoginResult
        }
    }
}
