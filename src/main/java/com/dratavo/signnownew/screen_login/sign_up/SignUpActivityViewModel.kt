/*
 * Holds the sign-up logic for the screen above. register starts a chain that signs up with the
 * trimmed email and loads the user by the email in the response. It then notifies the A/B test
 * launcher and dispatches SignUpEmailEvent. On success the chain posts the email as typed to
 * registeredEmail, which the activity observes.
 */
package com.dratavo.signnownew.screen_login.sign_up

import abtest.AbTestLauncher
import androidx.lifecycle.u_2
import com.dratavo.signnownew.screen_login.base.BaseAuthActivityViewModel
import com.meltadex.android.R
import com.meltadex.network.responses.auth.UserRegisteredResponse
import events.SignUpEmailEvent
import models.User

class SignUpActivityViewModel(
    private val abTestLauncher: AbTestLauncher
) : BaseAuthActivityViewModel() {

    val registeredEmail = u_2<String>()
    val weakPasswordEvent = u_2<Unit>()

    // Registers the account, loads it by e-mail, then reports the sign-up
    private fun registerAccount(email: String, password: String) =
        userRepository.signUp(email.trim(), password)
            .J { loadUserByEmail(it) }
            .D { notifyAbTestRegistered(email, it) }
            .D { trackRegistrationEvent(email, it) }
            .subscribeWithLoading(
                { registeredEmail.m(email) },
                loadingMessageRes = R.string.auth_signing_up
            )

    /**
     * The lookup uses the address returned by the server, not the one the user typed.
     */
    private fun loadUserByEmail(response: UserRegisteredResponse) =
        userRepository.loadUser(response.email)

    /**
     * Whatever registerAccount returns is discarded, so the caller learns the outcome only through
     * registeredEmail.
     */
    fun register(email: String, password: String, isChecked: Boolean = false) {
        registerAccount(email, password)
    }

    private fun notifyAbTestRegistered(email: String, it: User) {
        abTestLauncher.onUserRegistered(email)
    }

    private fun trackRegistrationEvent(email: String, it: User) {
        dispatchEvent(SignUpEmailEvent(email))
    }
}
