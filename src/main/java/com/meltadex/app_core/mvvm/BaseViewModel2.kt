/*
 * Base view model that runs Rx work with I/O-to-main scheduling and routes failures to an injected
 * error handler. At construction it sets the handler's log tag and registers a listener on the
 * resource dispatcher. Every subscription started through bySubscribeCompose is tracked in one
 * CompositeDisposable. releaseResources unregisters the listener and disposes that composite, so
 * it must be called when the model is no longer used.
 */
package com.meltadex.app_core.mvvm

import app.errors.ErrorHandler
import app.errors2.RetryableError
import app.events2.PlainEvent
import app.logging.Log2
import app.media.Resource
import app.media.ResourceDispatcher
import app.util2.completableIoMainTransformer
import app.util2.observableIoMainTransformer
import app.util2.singleIoMainTransformer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class BaseViewModel2 : KoinComponent {

    private val resourceDispatcher: ResourceDispatcher by inject()

    private val errorHandler: ErrorHandler by inject()

    /**
     * Cached lazily so the same function instance is later passed to removeListener; a fresh
     * lambda would not match the registered one.
     */
    private val navigationHandler: (Resource) -> Unit by lazy { createNavigationHandler() }

    private val disposables: CompositeDisposable = CompositeDisposable()

    init {
        errorHandler.setLogTag(Log2.simpleNameOf(this))
        // Reading navigationHandler here runs createNavigationHandler during base construction,
        // before any subclass properties are initialized, so overrides must not depend on them.
        resourceDispatcher.addListener(navigationHandler)
    }

    /** Listener registered on the [ResourceDispatcher]; by default a [PlainEvent] is reported as a [RetryableError]. */
    protected open fun createNavigationHandler(): (Resource) -> Unit = {
        if (it is PlainEvent) {
            handleError(RetryableError(retryable = true))
        }
    }

    /** Logs the error, then passes it to [modelConsumer] or, when there is none, to [handleError]. */
    private fun createErrorConsumer(modelConsumer: ((Throwable) -> Unit)?): (Throwable) -> Unit = {
        Log2.error(Log2.simpleNameOf(this), it.message.toString(), it)
        modelConsumer?.invoke(it) ?: handleError(it)
    }

    open fun releaseResources() {
        resourceDispatcher.removeListener(navigationHandler)
        // Once disposed, the composite also disposes any subscription added later, so tracking
        // after release cancels that work at once.
        disposables.dispose()
    }

    protected open fun handleError(e: Throwable) {
        errorHandler.handle(e)
    }

    /**
     * Builds the error consumer, subscribes with it and adds the result to the composite; the
     * returned Disposable may also be disposed on its own.
     */
    private fun Completable.track(
        onComplete: () -> Unit,
        onError: ((Throwable) -> Unit)?
    ): Disposable = createErrorConsumer(onError).let { handler ->
        subscribe({ onComplete.invoke() }, handler)
    }.also { disposable ->
        disposables.add(disposable)
    }

    private fun <T> Observable<T>.track(
        onNext: (T) -> Unit,
        onError: ((Throwable) -> Unit)?,
        onComplete: () -> Unit
    ): Disposable = createErrorConsumer(onError).let { handler ->
        subscribe({ onNext.invoke(it) }, handler, { onComplete.invoke() })
    }.also { disposable ->
        disposables.add(disposable)
    }

    protected fun <T> Single<T>.track(
        onNext: (T) -> Unit,
        onError: ((Throwable) -> Unit)?
    ): Disposable = createErrorConsumer(onError).let { handler ->
        subscribe({ onNext.invoke(it) }, handler)
    }.also { disposable ->
        disposables.add(disposable)
    }

    /**
     * With no onError, failures are logged and then passed to handleError.
     */
    fun Completable.bySubscribeCompose(
        onComplete: () -> Unit = {},
        onError: ((Throwable) -> Unit)? = null
    ): Disposable =
        compose(completableIoMainTransformer())
            .track(onComplete, onError)

    protected fun <T> Observable<T>.bySubscribeCompose(
        onNext: (T) -> Unit = {},
        onError: ((Throwable) -> Unit)? = null,
        onComplete: () -> Unit = {}
    ): Disposable =
        compose(singleIoMainTransformer<T>())
            .track(onNext, onError, onComplete)

    protected fun <T> Single<T>.bySubscribeCompose(
        onNext: (T) -> Unit = {},
        onError: ((Throwable) -> Unit)? = null
    ): Disposable =
        compose(observableIoMainTransformer<T>())
            .track(onNext, onError)
}
