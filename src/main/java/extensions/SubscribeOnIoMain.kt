package extensions

import app.util2.logError
import app.util2.subscribeSingle
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Fire-and-forget subscription: the work runs on the io scheduler, values arrive on the main
 * thread and an error goes to logError unless a handler is given.
 */
fun <T> Observable<T>.subscribeSingleOnIoMain(
    onSuccess: (T) -> Unit = {},
    onError: (Throwable) -> Unit = ::logError
): Disposable = subscribeSingle(onSuccess, onError)

/** The same for a Single. */
fun <T> Single<T>.subscribeSingleOnIoMain(
    onSuccess: (T) -> Unit = {},
    onError: (Throwable) -> Unit = ::logError
): Disposable = subscribeSingle(onSuccess, onError)
