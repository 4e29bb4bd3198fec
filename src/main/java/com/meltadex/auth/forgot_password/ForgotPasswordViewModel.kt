/*
 * Checks a password-reset email and sends the reset request through apiHelper.resetPassword.
 * Completion is signalled only by posting Unit to result, inside the onSuccess callback of
 * bySubscribeSingleLoading.
 */
package com.meltadex.auth.forgot_password

import androidx.lifecycle.MutableLiveData
import bj.ApiHelper
import bn.k_2
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.auth.exceptions.BlankEmailException
import com.meltadex.auth.exceptions.InvalidEmailException
import km.isValidEmail
import vg.StringIds

class ForgotPasswordViewModel(private val apiHelper: ApiHelper) : BaseViewModel() {

    val result = MutableLiveData<Unit>()

    /**
     * Returns the email unchanged when it passes. A blank email throws BlankEmailException before
     * the format check, so "   " never reaches isValidEmail and gets the blank error, not the
     * invalid one.
     */
    private fun validateEmail(email: String): String {
        when {
            email.isBlank() -> throw BlankEmailException()
            !email.isValidEmail() -> throw InvalidEmailException()
            else -> return email
        }
    }

    fun requestPasswordReset(email: String) {
        k_2
            .a0(email.trim())
            .b0(::validateEmail)
            .J { apiHelper.resetPassword(it) }
            .bySubscribeSingleLoading(
                onSuccess = {
                    result.postValue(Unit)
                },
                loadingStrId = StringIds.resetting_password
            )
    }
}
