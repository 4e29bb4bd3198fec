package extensions

import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Subscribes for the success value only; an error is passed to [onError], which ignores it
 * unless given.
 */
fun <T> Single<T>.subscribeOnSuccess(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = {}): Disposable =
    subscribe(onSuccess, onError)
