/*
 * Bridges SMS retrieval to Rx: callers push parsed codes or parse failures through emitCode and
 * emitParseError, and listen returns a Single that yields the first code, or fails on the first
 * parse error or when the retriever cannot start.
 */
package sms.otp

import android.annotation.SuppressLint
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.meltadex.sms_reader.OtpResult
import io.reactivex.Single
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject

class SmsCodeReceiver(
    private val client: SmsRetrieverClient
) {

    private val successSubject = PublishSubject.create<OtpResult>()
    private val errorSubject = PublishSubject.create<Throwable>()

    fun emitCode(result: OtpResult) {
        successSubject.onNext(result)
    }

    fun emitParseError(reason: String) {
        val throwable = OtpParseException(reason)
        errorSubject.onNext(throwable)
    }

    /**
     * startSmsRetriever runs as soon as listen is called; codes pushed before that task succeeds
     * are lost, because the success subject is only subscribed afterward.
     */
    @SuppressLint("CheckResult")
    fun listen(): Single<OtpResult> =
        CompletableSubject.create().also { subject ->
            client.startSmsRetriever()
                .addOnSuccessListener { subject.onComplete() }
                .addOnFailureListener { e -> subject.onError(e) }
        }
            .andThen(
                successSubject.firstOrError()
            )
            .ambWith(
                errorSubject
                    .firstOrError()
                    .flatMap {
                        Single.error<OtpResult>(it)
                    }
            )
}
