/*
 * Signs in with a support token by fetching the user for it, and posts a main screen route on each
 * emitted result.
 */
package app.support3

import app.auth3.AuthService
import app.route2.MainScreenRoute
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.AccessToken

class SupportAccessViewModel(
    private val repository: AuthService
) : BaseViewModel() {

    fun loginWithSupportToken(token: String) {
        bySubscribeCompose(repository.fetchUser(AccessToken.supportAccessToken(token)), onNext = {
            postMessage(MainScreenRoute())
        })
    }
}
