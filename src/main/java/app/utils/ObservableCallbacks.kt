package app.utils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.InputStream

/**
 * Subscribes on io and observes on the main thread (through app.cloud.subscribeWithCallbacks).
 */
fun <T> Observable<T>.subscribeWithCallbacks(
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit
): Disposable = app.cloud.subscribeWithCallbacks(this, onNext, onError)

/**
 * Copies this stream into [directory]/[fileName] and returns the file's path.
 */
fun InputStream.copyStreamToFile(directory: String, fileName: String): String =
    app.cloud.copyStreamToFile(this, directory, fileName)
