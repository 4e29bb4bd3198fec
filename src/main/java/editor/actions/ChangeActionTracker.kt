/*
 * Turns ActionHandler callbacks into analytics events on AuthEvents. applyAction sends a login
 * event for the method's kind and then a generic userLogin. revertAction sends registration events
 * followed by newUserRegistered. Each lifecycle hook sends exactly one event. mapToState converts
 * the AuthMethod into the AuthProvider value that both paths attach.
 */
package editor.actions

import app.analytics4.AuthEvents
import app.analytics4.AuthProvider2 as AuthProvider
import auth.AuthMethod

class ChangeActionTracker(
    private val tracker: AuthEvents
) : ActionHandler {

    /**
     * This when is an expression with no else branch, so it must cover every AuthMethod subtype.
     */
    private fun mapToState(method: AuthMethod) =
        when (method) {
            is AuthMethod.Credentials -> {
                AuthProvider.Credentials()
            }
            is AuthMethod.GoogleProvider -> {
                AuthProvider.Google()
            }
            is AuthMethod.FacebookProvider -> {
                AuthProvider.Facebook()
            }
            is AuthMethod.MicrosoftProvider -> {
                AuthProvider.Microsoft()
            }
        }

    override fun applyAction(method: AuthMethod) {
        when (method) {
            is AuthMethod.Credentials -> {
                tracker.credentialsLogin()
            }
            is AuthMethod.GoogleProvider -> {
                tracker.googleLogin()
            }
            is AuthMethod.FacebookProvider -> {
                tracker.facebookLogin()
            }
            is AuthMethod.MicrosoftProvider -> {
                tracker.microsoftLogin()
            }
        }
        // Sent after the method-specific event, for every method.
        tracker.userLogin(mapToState(method))
    }

    override fun revertAction(method: AuthMethod) {
        when (method) {
            is AuthMethod.Credentials -> {
                tracker.credentialsRegistration()
                tracker.registrationSuccessful()
            }
            is AuthMethod.GoogleProvider -> {
                tracker.googleRegistration()
            }
            is AuthMethod.FacebookProvider -> {
                tracker.facebookRegistration()
            }
            is AuthMethod.MicrosoftProvider -> {
                tracker.microsoftRegistration()
            }
        }
        // Credentials already reported success above, so only providers send it with the provider name.
        if (method !is AuthMethod.Credentials) {
            tracker.registrationSuccessfulWithProvider(mapToState(method).value)
        }
        // For Credentials the sequence is credentialsRegistration, registrationSuccessful,
        // newUserRegistered. For Google it is googleRegistration,
        // registrationSuccessfulWithProvider with the Google value, newUserRegistered.
        tracker.newUserRegistered(mapToState(method))
    }

    override fun onStart() {
        tracker.loginEntered()
    }

    override fun onReset() {
        tracker.emailVerificationInitiated()
    }

    override fun onStop() {
        tracker.registrationEntered()
    }
}
