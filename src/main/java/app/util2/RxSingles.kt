package app.util2

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A Single of this value.
 */
fun <T : Any> T.asSingle(): Single<T> = Single.just(this)

/**
 * A Single that runs the block when subscribed to.
 */
fun <T : Any> singleOf(block: () -> T): Single<T> = Single.fromCallable(block)

/**
 * A Single that runs the block when subscribed to.
 */
fun <T : Any> singleFromSupplier(block: () -> T): Single<T> = Single.fromCallable(block)

/**
 * A Single that runs the block on the io scheduler.
 */
fun <T : Any> ioSingle(block: () -> T): Single<T> =
    Single.fromCallable(block).subscribeOn(Schedulers.io())

/**
 * A Single that runs the block on the io scheduler.
 */
fun <T : Any> singleOnIo(block: () -> T): Single<T> = ioSingle(block)

/**
 * Subscribes on the io scheduler and delivers items and the error on the main thread.
 */
fun <T : Any> Observable<T>.subscribeObservableOnIoMain(
    success: (T) -> Unit = {},
    error: (Throwable) -> Unit = ::logError
): Disposable = subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(success, error)
