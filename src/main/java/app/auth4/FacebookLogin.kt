/*
 * Wraps the Facebook SDK login flow in a singleton. logIn first registers a LoginCallback on the
 * shared LoginManager through one CallbackManager, then starts login for the activity with the
 * requested permissions. LoginCallback forwards the SDK's success, cancel and error events to the
 * three lambdas the caller supplies.
 */
package app.auth4

import androidx.activity.ComponentActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

object FacebookLogin {
    /**
     * Implements a simple Callback that forwards the results on to
     * callbacks provided.
     */
    public class LoginCallback(
        private val successHandler: ((String) -> Unit),
        private val cancelHandler: (() -> Unit),
        private val errorHandler: ((FacebookException) -> Unit),
    ) : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
            // Only the access token string reaches the caller; the rest of LoginResult is dropped.
            successHandler(result.accessToken.token)
        }

        override fun onCancel() {
            cancelHandler()
        }

        override fun onError(e: FacebookException) {
            errorHandler(e)
        }
    }

    /**
     * Created once when the object is first used, then shared by every logIn call.
     */
    private val loginManager: CallbackManager = CallbackManager.Factory.create()
    private val facebookManager = LoginManager.Companion.getInstance()

    /**
     *
     * @param activity Comes from the UI class.
     * @param permissions List<String>
     * @param successHandler ((String) -> Unit)
     * @param errorHandler ((FacebookException) -> Unit)
     * @param cancelHandler (() -> Unit)
     */
    fun logIn(
        activity: ComponentActivity,
        permissions: List<String>,
        successHandler: ((String) -> Unit),
        errorHandler: ((FacebookException) -> Unit),
        cancelHandler: (() -> Unit)
    ) {
        // The callback is registered before login starts, so the result has handlers to reach.
        facebookManager.registerCallback(
            loginManager,
            LoginCallback(successHandler, cancelHandler, errorHandler)
        )
        facebookManager.logIn(
            activity,
            loginManager, permissions
        )
    }

    /**
     * Clears the SDK's login state without calling any of the handlers.
     */
    fun logOut() {
        facebookManager.logOut()
    }
}
