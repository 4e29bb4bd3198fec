/*
 * Turns the sign-in screen into a registration screen by sending credential submissions to the
 * registration view model. When that view model publishes the registered email, the activity shows
 * a success message and routes to sign-in with that email.
 */
package app.register

import android.os.Bundle
import android.widget.TextView
import app.navigation.Text2
import app.util2.LiveDataObservers
import auth.AuthStrings
import auth.LoginActivity
import auth.ViewIds
import auth.route.SignInRoute
import common.SigningApi
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class RegisterActivity(
    contentLayoutId: Int
) : LoginActivity(contentLayoutId) {

    override val viewModel: RegisterViewModel by viewModel()

    private val statusView: TextView by lazy { findViewById<TextView>(ViewIds.statusText)!! }

    /**
     * The inherited credential form calls this, so submitting it registers the account instead of
     * signing in.
     */
    override fun signInWithCredentials(email: String, password: String) {
        viewModel.registerUser(email, password)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts observing right after the base setup, before the title and status text are set.
        observeRegistrationResult()

        setTitle(SigningApi.registrationTitle)
        statusView.setText(AuthStrings.registrationStatus)

        viewModel.onStop()
    }

    private fun observeRegistrationResult() {
        // Runs once for each email the view model posts, which happens only after registration and
        // the follow-up email check both succeed.
        LiveDataObservers.observe(this, viewModel.emailLiveData) { email ->
            showMessage(Text2.StringRes(AuthStrings.registrationSuccess))
            routeTo(SignInRoute(email))
        }
    }
}
