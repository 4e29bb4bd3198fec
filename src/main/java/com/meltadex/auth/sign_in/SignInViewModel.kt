/*
 * Holds the sign-in logic. Password login chains signIn, fetchUser and onLoginSuccess, then posts
 * authResult. A submitted SSO email either emits a UriNavigationEvent built from its domain or
 * posts an invalid-email message. Results leave through this class's LiveData fields and through
 * the navigationEvent, messageEvent and dispatchEvent members inherited from BaseAuthViewModelV2.
 */
package com.meltadex.auth.sign_in

import androidx.appcompat.app.e_2
import androidx.lifecycle.MutableLiveData
import bn.n_2
import com.meltadex.auth.BaseAuthViewModelV2
import com.meltadex.network.responses.AccessToken
import com.meltadex.network.responses.user.User
import hg.MessageData
import km.isValidEmail
import pg.UriNavigationEvent
import vg.EmailNavigationEvent
import vg.StringIds

class SignInViewModel : BaseAuthViewModelV2() {

    val navigateEvent = MutableLiveData<Unit>()
    val errorMessage = MutableLiveData<String>()
    val emailPrompt = MutableLiveData<String>()

    /**
     * Posts navigateEvent only when authRepository.isAvailable() is true. Otherwise nothing is
     * emitted and the caller gets no signal.
     */
    fun onContinue() {
        if (authRepository.isAvailable()) {
            navigateEvent.postValue(Unit)
        }
    }

    fun getSavedEmail(): String = socialLoginProvider.getSavedEmail()

    /**
     * Only the email is trimmed; the password goes to signIn exactly as typed. fetchUser receives
     * the AccessToken from the chain, and onLoginSuccess receives the resulting User together with
     * the untrimmed email argument.
     */
    fun login(email: String, password: String) {
        userRepository.signIn(
            email = email.trim(),
            password = password
        )
            .J { fetchUser(it) }
            .D { onLoginSuccess(email, password, it) }
            .bySubscribeSingleLoading(
                onSuccess = { authResult.postValue(Unit) },
                loadingStrId = StringIds.signing_in
            )
    }

    fun onEmailSubmitted(email: String) {
        if (email.isValidEmail()) {
            navigationEvent.postValue(
                UriNavigationEvent(
                    profileRepository.buildLoginUri(email.substringAfter("@"))
                )
            )
        } else {
            messageEvent.postValue(
                MessageData(
                    strId = StringIds.invalid_email
                )
            )
        }
    }

    /**
     * Passes login as the credentials callback and errorMessage::postValue as the error callback,
     * so credentials from the provider go through the same chain as a typed login.
     */
    fun observeLogin(providerManager: e_2) {
        authRepository.requestCredentials(
            providerManager,
            ::login,
            errorMessage::postValue
        )
    }

    /**
     * Fetches the user through countryRepository.getUser, not userRepository.
     */
    private fun fetchUser(accessToken: AccessToken): n_2 {
        return countryRepository.getUser(accessToken)
    }

    /**
     * Runs in the login chain after the user has been fetched. It saves the credentials, sets
     * login-required to false, overwrites the saved email and dispatches an EmailNavigationEvent
     * for the user's primary email.
     */
    private fun onLoginSuccess(email: String, password: String, user: User) {
        with(authRepository) {
            saveCredentials(email, password)
        }

        with(socialAuthProvider) {
            setLoginRequired(false)
        }

        with(socialLoginProvider) {
            saveEmail("")
        }

        dispatchEvent(EmailNavigationEvent(user.primaryEmail))
    }

    /**
     * The email is trimmed before sending. On success a verification_email_sent message is posted
     * to messageEvent, not to a dedicated field.
     */
    fun resendVerification(email: String) {
        userRepository.sendVerificationEmail(email.trim())
            .bySubscribeSingleLoading(
                onSuccess = {
                    messageEvent.postValue(MessageData(StringIds.verification_email_sent))
                },
                loadingStrId = StringIds.sending_verification_email
            )
    }
}
