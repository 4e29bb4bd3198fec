/*
 * Loads the current user on creation and posts it to userData. changeEmail sends the new address
 * and password through the interactor. Both streams use BaseViewModel's subscribe helpers.
 */
package com.meltadex.email_change.ui.email_change

import emailchange.EmailChangeInteractor
import androidx.lifecycle.MutableLiveData
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.user.User
import app.session2.UserRepository

class EmailChangeViewModel(
    private val emailChangeInteractor: EmailChangeInteractor,
    private val userRepository: UserRepository,
) : BaseViewModel() {

    val emailResult = MutableLiveData<String>()
    val userData = MutableLiveData<User>()

    init {
        userRepository.loadUser()
            .subscribeStream(
                onSuccess = {
                    userData.postValue(it)
                },
            )
    }

    fun changeEmail(email: String, password: String) {
        // On success, emailResult receives the email argument passed in here, not any value from
        // the response.
        emailChangeInteractor.changeEmail(email, password)
            .subscribeObservable(
                onSuccess = { emailResult.postValue(email) },
            )
    }
}
