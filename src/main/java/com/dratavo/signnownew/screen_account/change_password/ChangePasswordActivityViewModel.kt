/*
 * Changes the password on the server and then signs back in with the new one. After the update it
 * reloads the user, logs in with the user's primary email and the new password, and saves the
 * returned token. Each step starts only after the previous one emits, so a failure stops the chain
 * before passwordChanged is touched.
 */
package com.dratavo.signnownew.screen_account.change_password

import androidx.lifecycle.MutableLiveData
import bj.ApiHelper
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.user.User
import ck.UserRepository
import ej.LoginManager

class ChangePasswordActivityViewModel(
    private val apiHelper: ApiHelper,
    private val loginManager: LoginManager,
    private val userRepository: UserRepository
) : BaseViewModel() {

    val passwordChanged: MutableLiveData<Unit> = MutableLiveData()

    fun changePassword(currentPassword: String, newPassword: String) {
        apiHelper.updateUser(password = newPassword, oldPassword = currentPassword)
            .flatMap {
                userRepository.loadUser()
            }
            .flatMap { user: User ->
                apiHelper.login(email = user.primaryEmail, password = newPassword)
            }
            .flatMap { token ->
                loginManager.saveToken(token)
            }
            .bySubscribeSingleLoading({
                passwordChanged.m(Unit)
            })
    }

}
