/*
 * Authentication base view model: it turns an email or a PIN into an access token through
 * ApiHelper, loads the user for that token, dispatches an AuthSuccessEvent and then sets
 * authResult. Any failure in that chain goes to subscribeSingle with the auth-failed string id.
 * Separately, submitCredentials checks an email and password locally and posts signUpResult only
 * when no check throws. Each dependency is fetched through Koin's get the first time it is used,
 * and that first access is not synchronized.
 */
package com.meltadex.auth

import androidx.lifecycle.MutableLiveData
import api.ApiHelper
import authcore.AuthSuccessEvent
import authcore.AuthType
import authcore.StringIds
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.auth.exceptions.BlankCredentialsException
import com.meltadex.auth.exceptions.BlankEmailException
import com.meltadex.auth.exceptions.BlankPasswordException
import com.meltadex.auth.exceptions.InvalidEmailException
import com.meltadex.auth.sign_up.SignUpViewModel
import com.meltadex.network.responses.AccessToken
import com.meltadex.network.responses.user.User
import country.CountryRepository
import formatting.ContentFormatter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import org.koin.core.component.get
import profile.ProfileRepository
import social.SocialAuthProvider
import social.SocialLoginProvider
import token.TokenRepository

open class BaseAuthViewModelV2 : BaseViewModel() {

    protected val userRepository by lazy(LazyThreadSafetyMode.NONE) { get<ApiHelper>() }
    protected val tokenRepository by lazy(LazyThreadSafetyMode.NONE) { get<TokenRepository>() }
    protected val countryRepository by lazy(LazyThreadSafetyMode.NONE) { get<CountryRepository>() }
    protected val socialAuthProvider by lazy(LazyThreadSafetyMode.NONE) { get<SocialAuthProvider>() }
    protected val socialLoginProvider by lazy(LazyThreadSafetyMode.NONE) { get<SocialLoginProvider>() }
    protected val profileRepository by lazy(LazyThreadSafetyMode.NONE) { get<ProfileRepository>() }

    /**
     * authResult is assigned with value, which LiveData allows only on the main thread, while
     * signUpResult is posted and can be set from any thread.
     */
    val authResult = MutableLiveData<Unit>()
    val signUpResult = MutableLiveData<Unit>()

    /**
     * Loads the user for the received token, reports the successful authentication
     * and then notifies [authResult].
     */
    private fun handleAuthResult(request: Single<AccessToken>, authType: AuthType) {
        // doOnSuccess runs before the subscriber's onSuccess, so the event is dispatched before
        // authResult changes; if the token or user request fails, both steps are skipped.
        request
            .flatMap(::requestUser)
            .doOnSuccess { user -> emitAuthSuccess(authType, user) }
            .subscribeSingle(
                onSuccess = { authResult.value = Unit },
                errorText = StringIds.authFailed
            )
    }

    private fun requestUser(token: AccessToken): SingleSource<User> {
        return tokenRepository
            .fetchUser(token)
    }

    /**
     * isNewUser depends only on the runtime type: it is true for a SignUpViewModel instance and
     * false for any other subclass.
     */
    private fun emitAuthSuccess(authType: AuthType, user: User) {
        dispatchEvent(
            AuthSuccessEvent(
                email = user.primaryEmail,
                authType = authType,
                isNewUser = this is SignUpViewModel
            )
        )
    }

    /**
     * The checks run in order and the first failure throws, so email "" with password "x" gives
     * BlankEmailException, while email "x" with password "" gives InvalidEmailException if the
     * format check rejects "x", before the blank password is reached.
     */
    private fun validateCredentials(email: String, password: String) {
        if (email.isBlank() && password.isBlank()) {
            throw BlankCredentialsException()
        } else if (email.isBlank()) {
            throw BlankEmailException()
        } else if (!ContentFormatter.isValidEmail(email)) {
            throw InvalidEmailException()
        } else if (password.isBlank()) {
            throw BlankPasswordException()
        }
    }

    fun signInWithEmail(email: String) {
        handleAuthResult(userRepository.requestTokenByEmail(email), AuthType.Email)
    }

    fun signInWithPin(pin: String) {
        handleAuthResult(userRepository.requestTokenByPin(pin), AuthType.Pin)
    }

    /**
     * fromCallable turns a thrown validation exception into the Single's error instead of letting
     * it escape this call, so signUpResult is posted only when every check passes.
     */
    fun submitCredentials(email: String, password: String) {
        Single
            .fromCallable { validateCredentials(email, password) }
            .subscribeBy(
                onSuccess = { signUpResult.postValue(Unit) }
            )
    }
}
