/*
 * Runs one shared one-second countdown at a time and exposes its ticks through a subject that
 * callers observe. startCountdown makes a fresh PublishSubject and subscribes an interval whose
 * doOnNext step forwards each tick, while the subscriber itself ignores values and errors. When a
 * tick reaches the limit, the step disposes the shared subscription and completes the subject.
 * That turns isRunning false, so the next start builds a new subject; a start while running
 * returns the current subject and ignores its limit.
 */
package app.media

import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

object CountdownTimer {
    val isRunning get() = disposable?.isDisposed == false
    var disposable: Disposable? = null
        private set
    var countSubject: PublishSubject<Long> = PublishSubject.create<Long>()
        private set


    // Forwards each tick until the limit is reached, then stops the timer and completes.
    private class CountdownStep(private val limit: Int) : (Long) -> Unit {

        override fun invoke(p1: Long): Unit = onTick(p1)

        private fun onTick(p1: Long) {
            // With a limit of 3, ticks 0, 1 and 2 are emitted one second apart, and tick 3
            // completes the subject.
            if (p1 >= limit) {
                disposable?.dispose()
                countSubject.onComplete()
            } else {
                countSubject.onNext(p1)
            }
        }
    }

    private object IgnoreTick : (Long) -> Unit {

        override fun invoke(p1: Long) = onTick(p1)

        private fun onTick(p1: Long) {
        }
    }

    private object IgnoreError : (Throwable) -> Unit {

        override fun invoke(p1: Throwable) = Unit
    }

    fun startCountdown(second: Int): Observable<Long> {
        disposable.let {
            if (it == null || it.isDisposed) {
                countSubject = PublishSubject.create<Long>()
                disposable =
                    Observable.interval(1000L, java.util.concurrent.TimeUnit.MILLISECONDS)
                        .doOnNext(CountdownStep(second))
                        .run { subscribe(IgnoreTick, IgnoreError, ::noop) }
            }
        }
        return countSubject
    }

    fun observeCount(): Observable<Long> = countSubject

    private fun noop() = Unit
}
