package app.util2

import io.reactivex.Completable
import io.reactivex.disposables.Disposable

/**
 * Subscribes on the io scheduler and delivers on the main thread, as subscribeOnIoMainScheduler
 * does; by default completion does nothing and errors go to logError.
 */
fun Completable.subscribeCompletableOnIoMain(
    onComplete: () -> Unit = CompletableDefaultOnComplete,
    onError: (Throwable) -> Unit = CompletableLogErrorReference
): Disposable = subscribeOnIoMainScheduler(onComplete, onError)

/**
 * The same subscription with the Completable passed as the first argument.
 */
@JvmName("subscribeCompletableOnIoMainOf")
fun subscribeCompletableOnIoMain(
    completable: Completable,
    onComplete: () -> Unit = CompletableDefaultOnComplete,
    onError: (Throwable) -> Unit = CompletableLogErrorReference
): Disposable = completable.subscribeOnIoMainScheduler(onComplete, onError)
