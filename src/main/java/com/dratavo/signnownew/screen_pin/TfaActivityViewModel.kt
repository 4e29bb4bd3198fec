/*
 * Sends resend and verify requests through an injected AuthApi and exposes the outcomes as
 * LiveData: verifySignal for a successful verification and countdownSeconds for the resend
 * countdown. A resend that succeeds, or fails with TFARequiredException, starts a new countdown
 * and a success message.
 */
package com.dratavo.signnownew.screen_pin

import androidx.lifecycle.MutableLiveData
import bn.ReactiveStream
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.core.exceptions.TFARequiredException
import hg.MessageData
import org.koin.core.inject
import qe.AuthApi
import java.util.concurrent.TimeUnit

class TfaActivityViewModel : BaseViewModel() {

    val verifySignal = MutableLiveData<Unit>()

    val countdownSeconds = MutableLiveData<Long>()

    private val authApi: AuthApi by inject()

    // Publishes the seconds left until the code may be requested again
    private fun startCountdown() {
        // The value published is COUNTDOWN_TIME minus each emitted tick, so tick 0 gives 30 and
        // tick 29 gives 1, where the activity re-enables resend; errors go to postError.
        ReactiveStream.intervalRange(0L, COUNTDOWN_TIME, 0L, 1L, TimeUnit.SECONDS)
            .subscribeUntilCleared(
                { countdownSeconds.m(COUNTDOWN_TIME - it) },
                { postError(it) }
            )
    }

    private fun onResendSucceeded() {
        startCountdown()
        states.m(MessageData(R.string.tfa_activity_resend_succeed))
    }

    fun resendCode(email: String, password: String) {
        authApi.resendCode(email, password)
            .executeRequest(
                {
                    onResendSucceeded()
                },
                {
                    // A TFARequiredException is treated as a successful resend; any other failure
                    // shows only the failure message and starts no countdown.
                    if (it !is TFARequiredException) {
                        states.m(MessageData(R.string.tfa_activity_resend_failed))
                    } else {
                        onResendSucceeded()
                    }
                }
            )
    }

    fun verifyPin(pin: String, email: String, password: String) {
        // Only a success handler is given here; nothing in this method resets state on failure.
        authApi.verifyCode(pin, email, password)
            .executeRequest(
                {
                    verifySignal.m(Unit)
                }
            )
    }

    companion object {
        /**
         * Used both as the starting number of seconds and as the tick count passed to
         * intervalRange.
         */
        private const val COUNTDOWN_TIME = 30L
    }

}
