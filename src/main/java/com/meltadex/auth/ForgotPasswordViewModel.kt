/*
 * View model for restoring a password: the trimmed email goes through EmailValidator and then
 * apiHelper.restorePass, and a success sets restoreSuccessEvent to Unit.
 */
package com.meltadex.auth

import androidx.lifecycle.MutableLiveData
import com.meltadex.app_core.mvvm.BaseViewModel
import io.reactivex.Observable
import shared.core.network.ApiHelper

class ForgotPasswordViewModel(private val apiHelper: ApiHelper) : BaseViewModel() {

    val restoreSuccessEvent = MutableLiveData<Unit>()

    fun requestPasswordRestore(email: String) {
        Observable.just(email.trim())
                .map(EmailValidator)
                .flatMap(apiHelper::restorePass)
                .execute({ restoreSuccessEvent.value = Unit }, messageRes = R.string.forgot_password_message)
    }
}
