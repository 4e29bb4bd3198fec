/*
 * Provides Rx and Android helpers for cloud flows. A transformer moves subscription to the IO
 * scheduler and delivery to the main thread, and the subscribe helper applies it with default
 * callbacks. There is also a helper that sets an activity result and finishes it, and another that
 * copies a stream into a file.
 */
package app.cloud

import android.app.Activity
import android.content.Intent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.channels.Channels
import app.logging.Log2

/**
 * This returns a plain function so that compose can apply it, and each call builds a new lambda.
 */
fun <T> ioMainTransformer(): (Observable<T>) -> Observable<T> =
    { flow ->
        flow
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            // delayError: an error waits behind the items sent before it (the interactors' Empty before a sign-in error).
            .observeOn(AndroidSchedulers.mainThread(), true)
    }

fun finishWithResult(
    activity: Activity,
    resultCode: Int,
    data: Intent? = null,
) {
    // Without data, the single-argument setResult is used, so no result Intent is attached.
    if (data != null) activity.setResult(resultCode, data)
    else activity.setResult(resultCode)
    activity.finish()
}

/**
 * The default onError logs the message, falling back to toString when localizedMessage is null,
 * and the other default callbacks do nothing. The returned Disposable lets the caller cancel
 * early.
 */
fun <T> subscribeWithCallbacks(
    source: Observable<T>,
    onNext: (T) -> Unit = {},
    onError: (Throwable) -> Unit = { e -> Log2.debug("Error", e.localizedMessage ?: e.toString()) },
    onComplete: () -> Unit = {},
): Disposable {
    // It is declared before subscribing because doFinally must refer to the Disposable that
    // subscribe returns afterwards.
    var subscription: Disposable? = null
    val transformer = ioMainTransformer<T>()

    // The subscription disposes itself once the stream is finished.
    subscription = source.compose { flow -> transformer.invoke(flow) }
        .doFinally {
            subscription?.dispose()
        }.subscribe(onNext, onError, onComplete)

    return subscription
}


/**
 * It creates missing directories and the file, then writes from the start of the file because
 * FileOutputStream without append truncates it. It returns the written file's path.
 */
fun copyStreamToFile(stream: InputStream, directory: String, fileName: String): String {
    val rbc = Channels.newChannel(stream)
    val dir = File(directory)
    if (!dir.exists()) dir.mkdirs()

    val file = File(directory, fileName)
    if (!file.exists()) file.createNewFile()

    val fos = FileOutputStream(file)
    val fileChannel = fos.channel

    val buffer = ByteBuffer.allocateDirect(16384)

    try {
        while (rbc.read(buffer) != -1) {
            // flip exposes the bytes just read for writing, and compact keeps any bytes the
            // channel did not write, so a partial write loses nothing.
            buffer.flip()
            fileChannel.write(buffer)
            buffer.compact()
        }
    } finally {
        // These closes run even if a read or write throws.
        try {
            fileChannel.close()
        } finally {
            // Closing the channel from Channels.newChannel also closes the caller's InputStream.
            rbc.close()
        }
    }
    return file.path
}
