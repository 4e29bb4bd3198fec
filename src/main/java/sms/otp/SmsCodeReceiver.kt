package sms.otp

import android.annotation.SuppressLint
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.meltadex.sms_reader.OtpResult
import ea0.b_2
import ea0.c_2
import f90.z

/**
 * Codes and parse errors are pushed in from outside via emitCode and emitParseError, and listen()
 * combines them with the retriever start.
 */
class SmsCodeReceiver(
    private val client: SmsRetrieverClient
) {

    private val successSubject = c_2.X0<OtpResult>()
    private val errorSubject = c_2.X0<Throwable>()

    fun emitCode(result: OtpResult) {
        successSubject.d(result)
    }

    fun emitParseError(reason: String) {
        // The reason string is wrapped so subscribers always receive an ErrorWrapper rather than a
        // bare message.
        val throwable = OtpParseException(reason)
        errorSubject.d(throwable)
    }

    /**
     * The returned Task is not kept, so the result of startSmsRetriever is reported only through
     * its listeners.
     */
    @SuppressLint("CheckResult")
    fun listen(): z<OtpResult> =
        b_2.M().also { subject ->
            client.startSmsRetriever()
                .addOnSuccessListener { subject.onComplete() }
                .addOnFailureListener { e -> subject.onError(e) }
        }
            .g(
                successSubject.L()
            )
            .f(
                errorSubject
                    .L()
                    .y {
                        z.v(it)
                    }
            )
}
