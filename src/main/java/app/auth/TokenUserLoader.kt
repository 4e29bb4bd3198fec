/*
 * Handles an open-folder deep link. When the link carries a token, it fetches that token's user
 * first. Either way it emits the same OpenFolderResult stream, but with a token the result waits
 * on the fetch.
 */
package app.auth

import app.auth3.AuthService
import app.result.ActionResult
import com.meltadex.network.responses.AccessToken
import com.meltadex.network.responses.user.User
import deeplink.DeepLinkData
import io.reactivex.Observable
import io.reactivex.ObservableSource

class TokenUserLoader(
    private val authService: AuthService
) {

    fun fetchUserIfTokenPresent(data: DeepLinkData.OpenFolderData): Observable<ActionResult.OpenFolderResult> {
        val noUserLoggedIn = Observable.just(ActionResult.OpenFolderResult)
        // With an empty token the result is emitted at once. Otherwise a fetch error fails the
        // stream and an empty fetch gives no result.
        return if (data.accessToken.isNotEmpty()) {
            authService.fetchUser(AccessToken.supportAccessToken(data.accessToken))
                .flatMap(UserToSessionMapper(noUserLoggedIn))
        } else {
            noUserLoggedIn
        }
    }

    /**
     * Replaces each fetched user with the shared one-item stream, so every fetched user yields one
     * OpenFolderResult.
     */
    private class UserToSessionMapper(
        private val flow: Observable<ActionResult.OpenFolderResult>
    ) : (User) -> ObservableSource<out ActionResult.OpenFolderResult> {
        override fun invoke(p1: User): ObservableSource<out ActionResult.OpenFolderResult> {
            return flow
        }
    }
}
