package util

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Takes the first value only, then stops listening.
 */
fun <T> Observable<T>.subscribeOnce(onValue: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
    take(1).subscribe(onValue, onError)

/**
 * Every value goes to onValue; an error ends the stream at onError.
 */
fun <T> Observable<T>.subscribeValue(onValue: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
    subscribe(onValue, onError)
