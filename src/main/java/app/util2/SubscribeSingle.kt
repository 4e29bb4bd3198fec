package app.util2

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Fire-and-forget subscription: the work runs on the io scheduler, the result arrives on the main
 * thread and an error goes to logError unless a handler is given.
 */
fun <T> Single<T>.subscribeSingle(
    success: (T) -> Unit = { },
    error: (Throwable) -> Unit = ::logError
): Disposable =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ success(it) }, { error(it) })

fun <T> Observable<T>.subscribeSingle(
    success: (T) -> Unit = { },
    error: (Throwable) -> Unit = ::logError
): Disposable =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ success(it) }, { error(it) })
