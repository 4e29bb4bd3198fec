package app.util2

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

// Subscribe helpers: work runs on the io scheduler, results arrive on the main thread, and an
// error without a handler of its own is dropped like logError does.

private val dropError: (Throwable) -> Unit = { }

fun <T> Observable<T>.subscribeFlow(
    success: (T) -> Unit = { },
    error: (Throwable) -> Unit = dropError
): Disposable =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ success(it) }, { error(it) })

fun <T> Maybe<T>.subscribeMaybeIoMain(
    success: (T) -> Unit = { },
    error: (Throwable) -> Unit = dropError
): Disposable =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ success(it) }, { error(it) })

fun <T> Observable<T>.subscribeSingleIoMain(
    success: (T) -> Unit = { },
    error: (Throwable) -> Unit = dropError
): Disposable =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ success(it) }, { error(it) })

/**
 * Subscribes where the stream already runs; errors go to onError only.
 */
fun <T> Observable<T>.subscribeWithErrorHandler(
    onNext: (T) -> Unit = { },
    onError: (Throwable) -> Unit
): Disposable = subscribe({ onNext(it) }, { onError(it) })

/**
 * Subscribes where the stream already runs; an error is dropped instead of reaching the
 * RxJava error handler.
 */
fun <T> Observable<T>.safeSubscribe(
    onNext: (T) -> Unit = { },
    onError: (Throwable) -> Unit = dropError
): Disposable = subscribe({ onNext(it) }, { onError(it) })

/**
 * The callable runs on each subscription; a null result fails the Single.
 */
fun <T : Any> callableToSingle(callable: () -> T?): Single<T> = Single.fromCallable(callable)

/**
 * The value is computed when the Single is subscribed, not when it is built.
 */
fun <T : Any> singleFromLazy(block: () -> T): Single<T> = Single.fromCallable(block)
