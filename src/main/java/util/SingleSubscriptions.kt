package util

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Runs the Single on the io scheduler and delivers its value or error on the main thread.
 */
fun <T> Single<T>.subscribeObservableOnIoMain(
    predicate: (T) -> Unit,
    onError: (Throwable) -> Unit,
): Disposable =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ predicate(it) }, { onError(it) })
