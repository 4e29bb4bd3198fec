package utils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Subscribes on io and observes on the main thread (through app.cloud.subscribeWithCallbacks);
 * each value goes to [onSuccess].
 */
fun <T> Observable<T>.subscribeWithCallbacks(
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit
): Disposable = app.cloud.subscribeWithCallbacks(this, onSuccess, onError)
