package app.util2

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Subscribes where the stream already runs; an error goes to onError, by default logError, so it
 * never reaches the RxJava error handler.
 */
fun <T> Observable<T>.subscribeSafely(
    onNext: (T) -> Unit = { },
    onError: (Throwable) -> Unit = ::logError
): Disposable = subscribe({ onNext(it) }, { onError(it) })

/**
 * Maybe variant: the value, if any, goes to onSuccess; an error goes to onError, by default logError.
 */
fun <T> Maybe<T>.subscribeSafely(
    onSuccess: (T) -> Unit = { },
    onError: (Throwable) -> Unit = ::logError
): Disposable = subscribe({ onSuccess(it) }, { onError(it) })

/**
 * Runs on the io scheduler and delivers each item on the main thread; errors go to logError.
 * onNext is the only parameter, so it may be passed as a trailing lambda.
 */
fun <T> Observable<T>.subscribeOnNext(onNext: (T) -> Unit): Disposable =
    subscribeOnIoMainScheduler(onNext, ::logError)

/**
 * Runs on the io scheduler and completes on the main thread; errors go to logError.
 */
fun Completable.subscribeCompletable(
    onComplete: () -> Unit = { },
    onError: (Throwable) -> Unit = ::logError
): Disposable = subscribeOnIoMainScheduler(onComplete, onError)
