package util

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Subscribes and ignores the items and the error; nobody waits for the result.
 */
fun <T : Any> Observable<T>.fireAndForget(): Disposable = subscribe({}, {})

/**
 * A Single of this value, typed as whatever the caller expects.
 */
fun <T : Any> T.transform(): Single<T> = Single.just(this)
