/*
 * Holds sign-in state and actions for the sign-in activity and reports results through LiveData
 * fields it observes. login chains the sign-in call with loading the user and, on success, stores
 * credentials, resets the auto-login and saved-email preferences, and navigates to email
 * confirmation.
 */
package com.dratavo.signnownew.screen_login.login

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.common.core.events.MessageEvent
import app.common.deeplinks.DeepLink
import app.common.deeplinks.DeepLinkParser
import com.dratavo.signnownew.screen_login.base.BaseAuthActivityViewModel
import com.meltadex.auth.EmailConfirmationRoute
import com.meltadex.android.R

class SignInViewModelOriginal : BaseAuthActivityViewModel() {

    val autoLoginEvent = MutableLiveData<Unit>()
    val emailEvent = MutableLiveData<String>()
    val prefilledEmail = MutableLiveData<String>()

    /**
     * Read from preferences on each access, not cached.
     */
    val savedEmail get() = preferences.savedEmail

    fun checkAutoLogin() {
        // Nothing is posted when no session exists, so the fingerprint prompt appears only for a
        // logged-in session.
        if (sessionService.isLoggedIn)
            autoLoginEvent.postValue(Unit)
    }

    fun handleIntentData(intent: Intent) {
        // Only email deep links have an effect; any other parsed result falls through the when and
        // is ignored.
        when (val deepLink = DeepLinkParser.parse(intent.data, intent.type)) {
            is DeepLink.EmailDeepLink -> prefilledEmail.postValue(deepLink.email)
        }
    }

    fun login(email: String, password: String) {
        // The email is trimmed for the API call. The token from signIn feeds loadUser, and the
        // success callback receives the loaded user.
        launch(
            apiService.signIn(email.trim(), password)
                .J { token ->
                    userRepository.loadUser(token)
                },
            { user ->
                sessionService.saveCredentials(email, password)
                accountStore.setAutoLogin(false)
                // An empty string clears the saved email, so a later screen falls back to an empty
                // field.
                preferences.setSavedEmail("")
                loginSuccessEvent.postValue(Unit)
                // loginSuccessEvent is posted before navigation, and navigation uses the primary
                // email of the loaded user rather than the email that was typed.
                navigate(EmailConfirmationRoute(user.primaryEmail))
            },
            progressMessage = R.string.authentication
        )
    }

    fun resendVerificationEmail(email: String) {
        launch(
            apiService.resend(email.trim()),
            {
                messageEvent.postValue(MessageEvent(R.string.auth_email_verification_sent))
            },
            progressMessage = R.string.auth_email_verification_in_process
        )
    }
}
