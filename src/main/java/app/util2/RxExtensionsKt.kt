/*
 * Kotlin helpers around RxJava 2 sources. Most of them subscribe on the io scheduler and deliver
 * on Android's main thread, with default callbacks that ignore values and pass errors to logError.
 * The transformer singletons are typed over Any and are cast to each element type. Every subscribe
 * helper returns its Disposable and also disposes it from doFinally once the stream ends.
 * retryWithDelay uses retryWhen with RetryDelayFunction to resubscribe a limited number of times.
 */
package app.util2

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

fun logError(t: Throwable) {
    ignoreError(t)
}
private fun ignoreError(t: Throwable) {
}
fun <T> applyObservableIoMain(observable: Single<T>): Single<T> {
    return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
}
fun <T> observableJust(item: T): Single<T> {
    return Single.just(item)
}
/**
 * JvmName keeps this extension from clashing on the JVM with the top-level observableJust, which
 * takes the same single parameter.
 */
@JvmName("observableJustOf")
fun <T> T.observableJust(): Single<T> = Single.just(this)
/**
 * An empty source yields one empty list; an error is passed on instead of the items collected so
 * far.
 */
fun <T> Observable<T>.toSingleList(): Observable<List<T>> {
    return this.toList().toObservable()
}
/**
 * Generics are erased at runtime, so this cast of the Any-typed singleton succeeds for every T;
 * the annotation silences the unchecked warning.
 */
@Suppress("UNCHECKED_CAST")
fun <T> maybeIoMainTransformer(): (Maybe<T>) -> Maybe<T> =
    MaybeIoMainTransformer as (Maybe<T>) -> Maybe<T>
fun completableIoMainTransformer(): (Completable) -> Completable =
    CompletableIoMainTransformer
/**
 * Returns the Observable transformer; the Single one comes from observableIoMainTransformer.
 */
@Suppress("UNCHECKED_CAST")
fun <T> singleIoMainTransformer(): (Observable<T>) -> Observable<T> =
    SingleIoMainTransformer as (Observable<T>) -> Observable<T>
@Suppress("UNCHECKED_CAST")
fun <T> observableIoMainTransformer(): (Single<T>) -> Single<T> =
    ObservableIoMainTransformer as (Single<T>) -> Single<T>
fun Completable.subscribeOnIoMainScheduler(
    successAction: () -> Unit = CompletableDefaultOnComplete,
    errorAction: (Throwable) -> Unit = CompletableLogErrorReference
): Disposable {
    // Lets doFinally, which is built before subscribe returns, reach the subscription; if the
    // stream ends inside subscribe itself, element is still null and the ?. skips disposal.
    val disposable = Ref.ObjectRef<Disposable>()
    val transformer = completableIoMainTransformer()
    // The scheduler switch comes first, so doFinally and both callbacks run after observeOn, on
    // the main thread when the stream terminates.
    val subscription = this.compose { transformer.invoke(it) }
        .doFinally { disposable.element?.dispose() }
        .subscribe({ successAction.invoke() }, { throwable -> errorAction.invoke(throwable) })
    disposable.element = subscription
    return subscription
}
/**
 * The callable's return value is dropped; subscribers see only completion or its exception. No
 * scheduler is applied.
 */
fun <T> completableFromCallable(callable: () -> T): Completable {
    return Completable.fromCallable { callable() }
}
/**
 * The callable runs on the io scheduler once per subscription, and its single result arrives on
 * the main thread.
 */
fun <T> singleFromCallable(callable: () -> T): Observable<T> {
    val observable = Observable.fromCallable { callable() }
    val transformer: (Observable<T>) -> Observable<T> = singleIoMainTransformer<T>()
    return observable.compose { transformer.invoke(it) }
}
fun <T> Observable<T>.retryWithDelay(
    maxRetries: Int,
    delayMillis: Int
): Observable<T> {
    // Created once per retryWithDelay call, outside retryWhen, so every subscription to the
    // returned Observable shares this count.
    val retryCounter = Ref.IntRef()
    return retryWhen { errors ->
        val retryDelay = RetryDelayFunction(retryCounter, maxRetries, delayMillis)
        // With maxRetries 2, the first and second errors raise the count to 1 and 2 and
        // resubscribe after delayMillis; the third makes it 3, so the error is passed on and ends
        // the stream.
        errors.flatMap { retryDelay.invoke(it) }
    }
}
fun <T> observableFromCallable(callable: () -> T): Single<T> {
    return Single.fromCallable { callable() }
}
/**
 * Applies no scheduler switch, so callbacks run on whatever thread the upstream emits on.
 */
fun <T> Observable<T>.subscribeWithLogError(
    operation: (T) -> Unit = SingleDefaultOnNext,
    errorHandler: (Throwable) -> Unit = SingleLogErrorReference,
    onCompleteAction: () -> Unit = SingleDefaultOnComplete
): Disposable {
    val disposable = Ref.ObjectRef<Disposable>()
    val subscription = doFinally { disposable.element?.dispose() }
        .subscribe({ operation.invoke(it) }, { errorHandler.invoke(it) }, { onCompleteAction.invoke() })
    disposable.element = subscription
    return subscription
}
fun <T> Single<T>.subscribeWithLogError(
    operation: (T) -> Unit = ObservableDefaultOnNext,
    errorHandler: (Throwable) -> Unit = ObservableLogErrorReference
): Disposable {
    val disposable = Ref.ObjectRef<Disposable>()
    val subscription = doFinally { disposable.element?.dispose() }
        .subscribe({ operation.invoke(it) }, { errorHandler.invoke(it) })
    disposable.element = subscription
    return subscription
}
/**
 * An empty Maybe completes without calling successAction, because this subscribe overload has no
 * completion callback.
 */
fun <T : Any> Maybe<T>.subscribeOnIoMainScheduler(
    successAction: (T) -> Unit = MaybeDefaultOnSuccess,
    errorAction: (Throwable) -> Unit = MaybeLogErrorReference
): Disposable {
    val disposable = Ref.ObjectRef<Disposable>()
    val transformer = maybeIoMainTransformer<T>()
    val subscription = this.compose { transformer.invoke(it) }
        .doFinally { disposable.element?.dispose() }
        .subscribe({ successAction.invoke(it) }, { throwable -> errorAction.invoke(throwable) })
    disposable.element = subscription
    return subscription
}
/**
 * successAction runs for each item and completeAction once after the last; on failure, errorAction
 * runs instead of completeAction.
 */
fun <T> Observable<T>.subscribeOnIoMainScheduler(
    successAction: (T) -> Unit = SingleSubscribeOnNext,
    errorAction: (Throwable) -> Unit = SingleSubscribeLogError,
    completeAction: () -> Unit = SingleSubscribeOnComplete
): Disposable {
    val disposable = Ref.ObjectRef<Disposable>()
    val transformer = singleIoMainTransformer<T>()
    val subscription = this.compose { transformer.invoke(it) }
        .doFinally { disposable.element?.dispose() }
        .subscribe({ successAction.invoke(it) }, { errorAction.invoke(it) }, { completeAction.invoke() })
    disposable.element = subscription
    return subscription
}
fun <T> Single<T>.subscribeOnIoMainScheduler(
    successAction: (T) -> Unit = ObservableSubscribeOnNext,
    errorAction: (Throwable) -> Unit = ObservableSubscribeLogError
): Disposable {
    val disposable = Ref.ObjectRef<Disposable>()
    val transformer = observableIoMainTransformer<T>()
    val subscription = this.compose { transformer.invoke(it) }
        .doFinally { disposable.element?.dispose() }
        .subscribe({ successAction.invoke(it) }, { errorAction.invoke(it) })
    disposable.element = subscription
    return subscription
}
