package app.util2

import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

// Counts attempts; delays the retry while attempts remain, else passes the error on.
internal class RetryDelayFunction(
    private val attempt: Ref.IntRef,
    private val maxRetries: Int,
    private val delayMillis: Int
) : Function1<Throwable, ObservableSource<out Long>> {
    /**
     * The counter is incremented before the compare, so attempts 1..maxRetries are delayed. Zero
     * or negative maxRetries passes the first error on.
     */
    override fun invoke(error: Throwable): ObservableSource<out Long> {
        return if (++attempt.element <= maxRetries) Observable.timer(delayMillis.toLong(), TimeUnit.MILLISECONDS) else Observable.error(error)
    }
}
