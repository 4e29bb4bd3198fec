package app.util2

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Fire and forget: the result is dropped and an error only goes to logError, so no failure
 * reaches the caller.
 */
fun Completable.subscribeAndForget(): Disposable = subscribe({}, ::logError)

fun <T> Single<T>.subscribeAndForget(): Disposable = subscribe({}, ::logError)
