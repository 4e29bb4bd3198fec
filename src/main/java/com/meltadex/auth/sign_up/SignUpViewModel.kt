/*
 * Registers a user, dispatches a SignUpEmailEvent with the registered email and requests a
 * verification email for that address. On success it posts the entered email to emailResult.
 */
package com.meltadex.auth.sign_up

import androidx.lifecycle.MutableLiveData
import com.meltadex.auth.BaseAuthViewModelV2
import vg.SignUpEmailEvent
import vg.StringIds

class SignUpViewModel : BaseAuthViewModelV2() {

    val emailResult = MutableLiveData<String>()

    /**
     * emailResult gets the email argument as given, while register receives the trimmed value and
     * the later steps use the email from the register result.
     */
    fun signUp(email: String, password: String) {
        userRepository
            .register(
                email = email.trim(),
                password = password
            )
            .D {
                dispatchEvent(SignUpEmailEvent(it.email))
            }
            .J {
                userRepository.sendVerificationEmail(it.email)
            }
            .bySubscribeSingleLoading(
                onSuccess = { emailResult.postValue(email) },
                loadingStrId = StringIds.signing_up
            )
    }
}
