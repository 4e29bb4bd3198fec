package com.meltadex.screen_change_password.mvvm

import androidx.lifecycle.u_2
import api.ApiHelper
import auth.LoginManager
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.core.exceptions.NewPasswordSameAsCurrentException
import com.meltadex.core.exceptions.PasswordsNotMatchException
import reactive.Pipeline
import user.UserRepository

internal class ChangePasswordViewModel(
    private val userRepository: UserRepository,
    private val apiHelper: ApiHelper,
    private val loginManager: LoginManager
) : BaseViewModel() {
    private val _passwordChanged = u_2<Unit>()
    val passwordChanged: u_2<Unit> = _passwordChanged

    /**
     * Runs in order: validate, update, load email, log in, sign in. A failure at any step stops
     * the steps after it.
     */
    fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String) {
        // Validates the input, updates the password, then signs in again with the new password
        val request = Pipeline.of(Unit)
            .doOnValue {
                // The mismatch check runs first, so when both rules fail only
                // PasswordsNotMatchException is reported.
                if (newPassword != confirmPassword) {
                    throw PasswordsNotMatchException()
                }
                if (newPassword == oldPassword) {
                    throw NewPasswordSameAsCurrentException()
                }
            }
            .flatMap { apiHelper.updateUser(password = newPassword, oldPassword = oldPassword) }
            .flatMap { userRepository.loadEmail() }
            .flatMap { apiHelper.login(it, newPassword) }
            .flatMap { loginManager.signIn(it) }

        // passwordChanged fires only after sign-in finishes, not right after the password update.
        request.execute {
            _passwordChanged.m(Unit)
        }
    }
}
