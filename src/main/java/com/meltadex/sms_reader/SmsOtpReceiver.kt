/*
 * Receives SMS Retriever broadcasts and passes each outcome to a SmsCodeReceiver obtained from
 * Koin. onReceive ignores other actions and branches on the Status code in the extras. On success,
 * handleSms takes the first standalone six-digit number from the message and emits it as a code,
 * or reports the raw message as a parse error. On timeout, OtpResult.Timeout is emitted.
 */
package com.meltadex.sms_reader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import sms.otp.SmsCodeReceiver

internal class SmsOtpReceiver : BroadcastReceiver(), KoinComponent {

    private val service by inject<SmsCodeReceiver>()

    private fun handleTimeout() {
        service.emitCode(OtpResult.Timeout)
    }

    private fun handleSms(extras: Bundle) {
        // A missing message becomes an empty string, which never matches and so goes to
        // emitParseError.
        val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE, "")
        val otpResult = parseCode(message)

        if (otpResult != null) {
            service.emitCode(otpResult)
        } else {
            service.emitParseError(message)
        }
    }

    /**
     * Only the first match counts. In "Code 123456, ref 9876543" the seven-digit run fails the
     * word boundaries, so 123456 is returned.
     */
    private fun parseCode(text: String): OtpResult? =
        Regex(CODE_REGEX)
            .find(text)
            ?.value
            ?.let { OtpResult.Code(it) }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != SmsRetriever.SMS_RETRIEVED_ACTION) {
            return
        }

        val extras = intent.extras
        // Any other status, or a missing Status, emits nothing.
        when (extras?.getParcelable<Status?>(SmsRetriever.EXTRA_STATUS)?.statusCode) {
            CommonStatusCodes.SUCCESS -> {
                handleSms(extras!!)
            }
            CommonStatusCodes.TIMEOUT -> {
                handleTimeout()
            }
        }
    }

    companion object {
        // A standalone 6 digit number
        private const val CODE_REGEX = """\b\d{6}\b"""
    }
}
