/*
 * Shared sign-in logic for the auth screens' view models: two public entry points request an
 * access token by email, one by password and one by SSO. A private method passes the token to
 * loadUser and runs the chain with a loading message. On success it signals authState and
 * dispatches an AuthSuccessEvent. Dependencies come from Koin lazily on first read.
 */
package com.dratavo.signnownew.screen_login.base

import androidx.lifecycle.u_2
import api.ApiHelper
import authflow.AuthSuccessEvent
import authflow.AuthenticationType
import bn.k_2
import com.dratavo.signnownew.screen_login.sign_up.SignUpActivityViewModel
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.android.R
import com.meltadex.network.responses.AccessToken
import prefs.UserPreferences
import repository.AuthRepository
import session.SessionManager
import session.SessionStore

open class BaseAuthActivityViewModel : BaseViewModel() {

    /**
     * NONE mode skips locking, so each dependency should be first read from a single thread.
     */
    private val sessionManager: Lazy<SessionManager> = lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get()
    }

    private val sessionStore: Lazy<SessionStore> = lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get()
    }

    private val userPreferences: Lazy<UserPreferences> = lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get()
    }

    private val authRepositoryService: Lazy<AuthRepository> = lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get()
    }

    private val userRepositoryService: Lazy<ApiHelper> = lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get()
    }

    /**
     * Subclasses get the repositories directly, without handling the Lazy wrappers.
     */
    protected val authRepository: AuthRepository
        get() = authRepositoryService.value
    protected val userRepository: ApiHelper
        get() = userRepositoryService.value

    val authState = u_2<Unit>()

    fun signInWithPassword(email: String) {
        authenticate(userRepository.fetchTokenWithPassword(email), AuthenticationType.Password)
    }

    fun signInWithSso(email: String) {
        authenticate(userRepository.fetchTokenWithSso(email), AuthenticationType.SSO)
    }

    /**
     * The lambda hands the fetched token to loadUser, so success yields the loaded user. The
     * event's flag is true only when the runtime instance is a SignUpActivityViewModel or one of
     * its subclasses, so one flow reports both sign-up and sign-in.
     */
    private fun authenticate(authRequest: k_2<AccessToken>, authType: AuthenticationType) {
        authRequest
            .J { authRepository.loadUser(it) }
            .subscribeWithLoading(
                successCallback = {
                    authState.m(Unit)
                    dispatchEvent(
                        AuthSuccessEvent(
                            it.primaryEmail,
                            authType,
                            this@BaseAuthActivityViewModel is SignUpActivityViewModel
                        )
                    )
                },
                loadingMessageId = R.string.authentication
            )
    }
}
