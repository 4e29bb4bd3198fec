/*
 * Requests a fresh sign-in code, runs a 30-second countdown, and confirms the user with an entered
 * code. resendCode and confirmUser each subscribe to a SignInService call through
 * bySubscribeCompose. An accepted resend starts the countdown and posts a success message, and a
 * confirmed sign-in is reported through resendCompleted.
 */
package tfa

import androidx.lifecycle.MutableLiveData
import app.document7.SignInService
import app.errors2.NotFoundError
import app.navigation.Text2
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class ResendCodeViewModel(
    private val authService: SignInService
) : BaseViewModel() {

    val resendCompleted: MutableLiveData<Unit> = MutableLiveData()
    val countdown: MutableLiveData<Long> = MutableLiveData()

    private fun onResendAccepted() {
        startCountdown()
        postLoadingRequest(Text2.StringRes(R.string.tfa_activity_resend_succeed))
    }

    // posts the seconds left before the code can be resent
    private fun startCountdown() {
        // intervalRange emits 0 to 29, starting at once and then once per second, so countdown
        // receives 30, 29, down to 1, and never 0.
        bySubscribeCompose(
            Observable.intervalRange(0L, 30L, 0L, 1L, TimeUnit.SECONDS),
            onNext = { res ->
                countdown.postValue(30L - res)
            },
            onError = { throwable -> handleError(throwable) }
        )
    }

    fun resendCode(username: String, password: String) {
        bySubscribeCompose(
            authService.requestAccessToken(username, password),
            onSuccess = { onResendAccepted() },
            onError = { err ->
                // this error still counts as an accepted resend
                if (err is NotFoundError) {
                    // A NotFoundError takes the same path as success: it starts the countdown and
                    // posts the success message.
                    onResendAccepted()
                } else {
                    // Any other error posts only the failure message and starts no countdown.
                    postLoadingRequest(Text2.StringRes(R.string.tfa_activity_resend_failed))
                }
            }
        )
    }

    fun confirmUser(username: String, password: String, code: String) {
        // Only the success path is handled here. Failures are left to bySubscribeCompose.
        bySubscribeCompose(
            authService.signIn(code, username, password),
            {
                // postValue hands the value to the main thread, so this callback may run on any
                // thread.
                resendCompleted.postValue(Unit)
            }
        )
    }
}
