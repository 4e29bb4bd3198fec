/*
 * Runs the whole change-password flow as a single reactive chain and reports the outcome through
 * two LiveData streams: Unit on success and the Throwable on failure.
 */
package com.meltadex.screen_change_password.mvvm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth3.AuthService
import app.network.api.AuthRepository
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.core.exceptions.NewPasswordSameAsCurrentException
import com.meltadex.core.exceptions.PasswordsNotMatchException
import io.reactivex.Single

internal class ChangePasswordViewModel(
    private val userRepository: UserRepository,
    private val apiHelper: MeltaDexApiService,
    private val authRepository: AuthRepository,
    private val authService: AuthService
) : BaseViewModel() {
    private val _passwordChanged = MutableLiveData<Unit>()
    private val _changePasswordError = MutableLiveData<Throwable>()

    fun passwordChanged(): LiveData<Unit> = _passwordChanged

    fun changePasswordError(): LiveData<Throwable> = _changePasswordError

    fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String) {
        // Validates the input, updates the password, then signs in again with the new password
        val request = Single.just(Unit)
            .doOnSuccess {
                // Throwing inside doOnSuccess turns the chain into an error before updatePassword
                // runs, so invalid input never reaches the API.
                if (newPassword != confirmPassword) {
                    throw PasswordsNotMatchException()
                }
                // The mismatch check runs first. With old "abc123", new "abc123" and confirm
                // "abc124", the error is PasswordsNotMatchException, not the same-as-current one.
                if (newPassword == oldPassword) {
                    throw NewPasswordSameAsCurrentException()
                }
            }
            .flatMap { apiHelper.updatePassword(newPassword = newPassword, oldPassword = oldPassword) }
            .flatMap { userRepository.observePrimaryEmail() }
            .flatMap { authRepository.loginWithPassword(it, newPassword) }
            .flatMapObservable { authService.fetchUser(it) }

        // On success only the Unit signal fires. Any error from validation, update, login or fetch
        // goes to changePasswordError.
        bySubscribeComposeLoading(request, {
            _passwordChanged.setValue(Unit)
        }, { _changePasswordError.setValue(it) })
    }
}
