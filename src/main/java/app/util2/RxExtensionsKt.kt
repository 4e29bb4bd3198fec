package app.util2

import f90.b_2
import f90.m_2
import f90.s
import f90.z
import i90.c_2
import kotlin.jvm.internal.Ref

fun logError(t: Throwable) {
    ignoreError(t)
}
private fun ignoreError(t: Throwable) {
}
/**
 * Both calls take a scheduler from a zero-argument factory, the same pair used by
 * ObservableIoMainTransformer.
 */
fun <T> applyObservableIoMain(observable: z<T>): z<T> {
    return observable.T(da0.a_2.c()).L(h90.a_2.a())
}
fun <T> observableJust(item: T): z<T> {
    return z.F(item)
}
/**
 * Collects every item into one List. An empty source gives an empty list.
 */
fun <T> s<T>.toSingleList(): s<List<T>> {
    return this.L0().W()
}
/**
 * One stateless object serves every T. The cast is unchecked because generics are erased at
 * runtime.
 */
@Suppress("UNCHECKED_CAST")
fun <T> maybeIoMainTransformer(): (m_2<T>) -> m_2<T> =
    MaybeIoMainTransformer as (m_2<T>) -> m_2<T>
fun completableIoMainTransformer(): (b_2) -> b_2 =
    CompletableIoMainTransformer
@Suppress("UNCHECKED_CAST")
fun <T> singleIoMainTransformer(): (s<T>) -> s<T> =
    SingleIoMainTransformer as (s<T>) -> s<T>
@Suppress("UNCHECKED_CAST")
fun <T> observableIoMainTransformer(): (z<T>) -> z<T> =
    ObservableIoMainTransformer as (z<T>) -> z<T>
/**
 * Default callbacks do nothing on completion and route errors to logError.
 */
fun b_2.subscribeOnIoMainScheduler(
    successAction: () -> Unit = CompletableDefaultOnComplete,
    errorAction: (Throwable) -> Unit = CompletableLogErrorReference
): c_2 {
    // The ref is filled only after subscribing. The callback reads it when it fires, so a call
    // before assignment sees null and skips dispose.
    val disposable = Ref.ObjectRef<c_2>()
    val transformer = completableIoMainTransformer()
    // The transformer is applied before the m callback and subscription, so both run on the
    // transformed stream.
    val subscription = this.j { transformer.invoke(it) }
        .m { disposable.element?.dispose() }
        .D({ successAction.invoke() }, { throwable -> errorAction.invoke(throwable) })
    disposable.element = subscription
    return subscription
}
fun <T> completableFromCallable(callable: () -> T): b_2 {
    return b_2.t { callable() }
}
fun <T> singleFromCallable(callable: () -> T): s<T> {
    // The callable is invoked at subscription time, not here.
    val observable = s.Y { callable() }
    val transformer: (s<T>) -> s<T> = singleIoMainTransformer<T>()
    return observable.j { transformer.invoke(it) }
}
fun <T> s<T>.retryWithDelay(
    maxRetries: Int,
    delayMillis: Int
): s<T> {
    // Created outside q0, so every retry cycle shares one counter and it is never reset. With
    // maxRetries = 3, the fourth error is passed on.
    val retryCounter = Ref.IntRef()
    return q0 { errors ->
        val retryDelay = RetryDelayFunction(retryCounter, maxRetries, delayMillis)
        errors.M { retryDelay.invoke(it) }
    }
}
fun <T> observableFromCallable(callable: () -> T): z<T> {
    return z.D { callable() }
}
/**
 * The disposal callback is attached directly, with no scheduler transformer applied.
 */
fun <T> s<T>.subscribeWithLogError(
    operation: (T) -> Unit = SingleDefaultOnNext,
    errorHandler: (Throwable) -> Unit = SingleLogErrorReference,
    onCompleteAction: () -> Unit = SingleDefaultOnComplete
): c_2 {
    val disposable = Ref.ObjectRef<c_2>()
    val subscription = x { disposable.element?.dispose() }
        .y0({ operation.invoke(it) }, { errorHandler.invoke(it) }, { onCompleteAction.invoke() })
    disposable.element = subscription
    return subscription
}
fun <T> z<T>.subscribeWithLogError(
    operation: (T) -> Unit = ObservableDefaultOnNext,
    errorHandler: (Throwable) -> Unit = ObservableLogErrorReference
): c_2 {
    val disposable = Ref.ObjectRef<c_2>()
    val subscription = q { disposable.element?.dispose() }
        .R({ operation.invoke(it) }, { errorHandler.invoke(it) })
    disposable.element = subscription
    return subscription
}
/**
 * T is bounded to Any, so success values are non-null.
 */
fun <T : Any> m_2<T>.subscribeOnIoMainScheduler(
    successAction: (T) -> Unit = MaybeDefaultOnSuccess,
    errorAction: (Throwable) -> Unit = MaybeLogErrorReference
): c_2 {
    val disposable = Ref.ObjectRef<c_2>()
    val transformer = maybeIoMainTransformer<T>()
    // The callback built here disposes the subscription through the ref assigned below.
    val subscription = this.b { transformer.invoke(it) }
        .e { disposable.element?.dispose() }
        .p({ successAction.invoke(it) }, { throwable -> errorAction.invoke(throwable) })
    disposable.element = subscription
    return subscription
}
/**
 * Three callbacks are passed to y0. The third defaults to a no-op.
 */
fun <T> s<T>.subscribeOnIoMainScheduler(
    successAction: (T) -> Unit = SingleSubscribeOnNext,
    errorAction: (Throwable) -> Unit = SingleSubscribeLogError,
    completeAction: () -> Unit = SingleSubscribeOnComplete
): c_2 {
    val disposable = Ref.ObjectRef<c_2>()
    val transformer = singleIoMainTransformer<T>()
    val subscription = this.j { transformer.invoke(it) }
        .x { disposable.element?.dispose() }
        .y0({ successAction.invoke(it) }, { errorAction.invoke(it) }, { completeAction.invoke() })
    disposable.element = subscription
    return subscription
}
fun <T> z<T>.subscribeOnIoMainScheduler(
    successAction: (T) -> Unit = ObservableSubscribeOnNext,
    errorAction: (Throwable) -> Unit = ObservableSubscribeLogError
): c_2 {
    val disposable = Ref.ObjectRef<c_2>()
    val transformer = observableIoMainTransformer<T>()
    // The transformer is applied first; then the q hook and the R subscription follow.
    val subscription = this.i { transformer.invoke(it) }
        .q { disposable.element?.dispose() }
        .R({ successAction.invoke(it) }, { errorAction.invoke(it) })
    disposable.element = subscription
    return subscription
}
