/*
 * Switches the signed-in user: logs out, stores the new token, reloads the user in sync mode, then
 * starts document downloads on the main thread and emits true.
 */
package app.login

import app.document7.LogoutManager
import app.session2.UserRepository
import app.token.TokenProvider
import app.mapping.mapToAuthToken
import app.session2.SyncMode
import app.support4.Flag
import com.meltadex.network.responses.AccessToken
import download.manager.DocumentDownloadManager
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewUserLoginController(
    private val userService: UserRepository,
    private val logoutManager: LogoutManager,
    private val tokenStorage: TokenProvider,
    private val documentDownloadManager: DocumentDownloadManager,
) {
    fun loginNewUser(clientId: String, token: String) = logoutManager.logout(Flag.Enabled())
        .doOnNext {
            // doOnNext saves the token before flatMap asks for the user, so the user load always
            // comes after the token write.
            tokenStorage.saveToken(AccessToken(clientId, token, 1, "", "").mapToAuthToken())
        }
        .flatMap {
            userService.loadUser(SyncMode.Sync)
        }
        .flatMap {
            rxObservable<Unit> {
                withContext(Dispatchers.Main) {
                    documentDownloadManager.start()
                    send(Unit)
                }
            }
        }
        .map {
            // Errors from any step end the stream with onError, so false is never emitted.
            true
        }
}
