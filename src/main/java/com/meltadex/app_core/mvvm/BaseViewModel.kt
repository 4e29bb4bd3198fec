/*
 * Base for view models that run RxJava work and turn its results, progress and failures into
 * LiveData for the screen. Every subscription goes through a private bySubscribe overload, which
 * adds it to one CompositeDisposable and sends errors to createErrorHandler. That handler uses the
 * caller's onError when one is given, and handleError otherwise. The Loading variants wrap the
 * stream so that loadingState shows on subscribe and hides on termination or disposal. The
 * instance also listens to a shared ResourceDispatcher from construction until onCleared, which
 * removes the listener and disposes all subscriptions.
 */
package com.meltadex.app_core.mvvm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.errors.ErrorHandler
import app.errors2.ApiError
import app.errors2.ErrorWrapper
import app.errors2.ProxyError
import app.errors2.RetryableError
import app.errors2.ServerBusyError
import app.errors2.ServerError
import app.events2.NavigationRequest
import app.events2.PlainEvent
import app.logging.getNiceName
import app.logging.logError
import app.media.Resource
import app.media.ResourceDispatcher
import app.navigation.Text2
import app.paywall2.CustomPaywallsRoute
import app.paywall2.FeatureAccessException
import app.resources.R
import app.route2.LogoutRoute
import app.route2.Route
import app.support4.Flag
import app.util2.completableIoMainTransformer
import app.util2.maybeIoMainTransformer
import app.util2.observableIoMainTransformer
import app.util2.singleIoMainTransformer
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Suppress("TooManyFunctions")
open class BaseViewModel : ViewModel(), KoinComponent {

    /**
     * Routes for the screen to navigate to: the logout route from postLogout and the paywall route
     * from handleError, or any route a subclass posts.
     */
    val messages = MutableLiveData<Route>()

    /**
     * Holds the ErrorWrapper that errorMapper built for the most recent error that handleError did
     * not route elsewhere.
     */
    val errorState = MutableLiveData<ErrorWrapper>()

    /**
     * Loading text posted just before a logout route is posted.
     */
    val loadingRequest = MutableLiveData<Text2>()

    /**
     * Show and hide requests for the progress indicator, written only by enableLoading and
     * hideLoading2.
     */
    internal val loadingState = MutableLiveData<NavigationRequest>()

    /**
     * Resolved from Koin on first use. The init block touches it, so it is resolved during
     * construction.
     */
    private val eventBus by inject<ResourceDispatcher>()

    private val errorMapper by inject<ErrorHandler>()

    /**
     * Lazy, so the same function instance is added and removed on the dispatcher; a new lambda on
     * each call would not match in removeListener.
     */
    private val eventHandler: (Resource) -> Unit by lazy {
        createEventHandler()
    }

    /**
     * Owns every subscription made through bySubscribe; onCleared disposes them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Only the event handler below adds to this list.
     */
    private val retainedEvents: MutableList<Resource> = ArrayList()

    /**
     * Subclasses may override this to react to dispatched resources differently; the default turns
     * a PlainEvent into handleError(RetryableError(true)).
     */
    protected open fun createEventHandler(): (Resource) -> Unit = {
        // A plain event is handled as a retryable error
        if (it is PlainEvent) {
            handleError(RetryableError(true))
        }

        // Flagged events are kept in the retained list
        if (it.flag) {
            retainedEvents.add(it)
        }
    }

    /**
     * The log tag is set before any subscription can log, so errors are reported under this view
     * model's name.
     */
    init {
        errorMapper.setLogTag(this.getNiceName())
        eventBus.addListener(eventHandler)
    }

    fun publishEvent(resource: Resource) = eventBus.dispatch(resource)

    fun publishEvents(list: List<Resource>) = eventBus.dispatchAll(list)

    /**
     * postValue may be called from any thread; if several values are posted before the main thread
     * runs, observers see only the last one.
     */
    protected fun postLoadingRequest(text: Text2) {
        loadingRequest.postValue(text)
    }

    /**
     * Posts a show request with the given text, by default the in-progress string; it is called
     * from doOnSubscribe in the Loading variants.
     */
    protected fun enableLoading(text: Text2 = Text2.StringRes(R.string.movable_operation_in_progress)) {
        loadingState.postValue(NavigationRequest(true, text))
    }

    protected fun hideLoading2() {
        loadingState.postValue(NavigationRequest(false))
    }

    protected fun postMessage(route: Route) {
        messages.postValue(route)
    }

    /**
     * The listener is already added in init, so calling this again adds the same handler once
     * more.
     */
    fun subscribeToEvents() {
        eventBus.addListener(eventHandler)
    }

    fun unsubscribeFromEvents() {
        eventBus.removeListener(eventHandler)
    }

    /**
     * Every bySubscribe overload returns the Disposable to the caller and also keeps it in
     * disposables, so callers need not dispose it themselves.
     */
    private fun bySubscribe(
        completable: Completable,
        onComplete: () -> Unit,
        onError: ((Throwable) -> Unit)?,
    ): Disposable {
        return completable.subscribe(onComplete, createErrorHandler(onError))
            .also { disposables.add(it) }
    }

    private fun <T> bySubscribe(
        maybe: Maybe<T>,
        onSuccess: (T) -> Unit = {},
        onError: ((Throwable) -> Unit)? = null,
        onComplete: () -> Unit = {},
    ): Disposable {
        return maybe.subscribe(onSuccess, createErrorHandler(onError), onComplete)
            .also { disposables.add(it) }
    }

    private fun <T> bySubscribe(
        observable: Observable<T>,
        onNext: (T) -> Unit,
        onError: ((Throwable) -> Unit)?,
        onComplete: () -> Unit,
    ): Disposable {
        return observable.subscribe(onNext, createErrorHandler(onError), onComplete)
            .also { disposables.add(it) }
    }

    protected fun <T> bySubscribe(
        single: Single<T>,
        onSuccess: (T) -> Unit = {},
        onError: ((Throwable) -> Unit)? = null,
    ): Disposable {
        return single.subscribe(onSuccess, createErrorHandler(onError))
            .also { disposables.add(it) }
    }

    /**
     * Public entry points: the stream is composed with the io/main transformer before it is
     * subscribed, so onComplete and onError run on the thread that transformer observes on.
     */
    fun bySubscribeCompose(
        completable: Completable,
        onComplete: () -> Unit = {},
        onError: ((Throwable) -> Unit)? = null,
    ): Disposable {
        return bySubscribe(completable.compose(completableIoMainTransformer()), onComplete, onError)
    }

    fun <T> bySubscribeCompose(
        maybe: Maybe<T>,
        onSuccess: (T) -> Unit = {},
        onError: ((Throwable) -> Unit)? = null,
    ): Disposable {
        return bySubscribe(maybe.compose(maybeIoMainTransformer()), onSuccess, onError)
    }

    protected fun <T> bySubscribeCompose(
        observable: Observable<T>,
        onNext: (T) -> Unit = {},
        onError: ((Throwable) -> Unit)? = null,
        onComplete: () -> Unit = {},
    ): Disposable {
        return bySubscribe(observable.compose(singleIoMainTransformer()), onNext, onError, onComplete)
    }

    protected fun <T> bySubscribeCompose(
        single: Single<T>,
        onSuccess: (T) -> Unit = {},
        onError: ((Throwable) -> Unit)? = null,
    ): Disposable {
        return bySubscribe(single.compose(observableIoMainTransformer()), onSuccess, onError)
    }

    /** Subscribes on the io thread and delivers the result on the main thread; errors go to handleError. */
    protected fun <T> subscribeSingle(single: Single<T>, onSuccess: (T) -> Unit) {
        bySubscribeCompose(single, onSuccess)
    }

    protected fun <T> subscribeSingle(observable: Observable<T>, onNext: (T) -> Unit = {}) {
        bySubscribeCompose(observable, onNext)
    }

    @JvmName("subscribeObservable")
    protected fun <T> subscribe(observable: Observable<T>, onNext: (T) -> Unit) {
        bySubscribeCompose(observable, onNext)
    }

    @JvmName("subscribeSingleSource")
    protected fun <T> subscribe(single: Single<T>, onSuccess: (T) -> Unit) {
        bySubscribeCompose(single, onSuccess)
    }

    protected fun <T> subscribeSingle(observable: Observable<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        bySubscribeCompose(observable, onNext, onError)
    }

    /** Like subscribeSingle, with the loading indicator shown until the stream terminates. */
    protected fun <T> subscribeLoading(observable: Observable<T>, onNext: (T) -> Unit) {
        bySubscribeComposeLoading(observable, onNext)
    }

    /** Same as subscribe for an Observable, under the name some view models call. */
    @JvmName("subscribeObservableNext")
    protected fun <T> subscribeObservable(observable: Observable<T>, onNext: (T) -> Unit) {
        bySubscribeCompose(observable, onNext)
    }

    /** Like subscribeSingle for a Single, with the loading indicator (loadingText) shown until it ends. */
    @JvmName("subscribeSingleLoading")
    protected fun <T> subscribeSingleWithLoading(
        single: Single<T>,
        onSuccess: (T) -> Unit,
        loadingText: Text2 = Text2.StringRes(R.string.movable_operation_in_progress),
    ) {
        bySubscribeComposeLoading(single, onSuccess, null, loadingText)
    }

    /** Like subscribeSingle; a plain error without a message of its own shows defaultErrorString. */
    protected fun <T> Single<T>.subscribeSingle(onSuccess: (T) -> Unit, defaultErrorString: Text2): Disposable =
        bySubscribeCompose(this, onSuccess) { handleErrorOrDefault(it, defaultErrorString) }

    /** The Single's value as one-shot live data; errors as in subscribeSingle with defaultErrorString. */
    @JvmName("observeSingleShotOrDefault")
    protected fun <T> Single<T>.observeSingleShot(defaultErrorString: Text2): LiveData<T> {
        val data = MutableLiveData<T>()
        subscribeSingle({ data.value = it }, defaultErrorString)
        return data
    }

    /**
     * Example: a RuntimeException with a null message is wrapped as
     * ErrorWrapper(defaultErrorString, error); an ApiError or a message-bearing exception passes
     * through unchanged.
     */
    private fun handleErrorOrDefault(error: Throwable, defaultErrorString: Text2) {
        // Typed errors keep their own handling (logout, paywall, mapped text).
        val plain = error.message.isNullOrEmpty() && error !is ApiError && error !is ErrorWrapper &&
            error !is FeatureAccessException
        handleError(if (plain) ErrorWrapper(defaultErrorString, error) else error)
    }

    /** Same as bySubscribeCompose, called on the Single. */
    @JvmName("bySubscribeSingleOn")
    protected fun <T> Single<T>.bySubscribeSingle(
        onSuccess: (T) -> Unit = {},
        onError: ((Throwable) -> Unit)? = null,
    ): Disposable = bySubscribeCompose(this, onSuccess, onError)

    /** Same as bySubscribeComposeLoading, called on the Single; the loading text is a string resource. */
    @JvmName("bySubscribeSingleLoadingOn")
    protected fun <T> Single<T>.bySubscribeSingleLoading(
        loadingStrId: Int = R.string.movable_operation_in_progress,
        onError: ((Throwable) -> Unit)? = null,
        onSuccess: (T) -> Unit = {},
    ): Disposable = bySubscribeComposeLoading(this, onSuccess, onError, Text2.StringRes(loadingStrId))

    /** Same as bySubscribeCompose, called on the Observable (each item goes to onSuccess). */
    @JvmName("subscribeStreamOn")
    protected fun <T> Observable<T>.subscribeStream(
        onSuccess: (T) -> Unit = {},
        onError: ((Throwable) -> Unit)? = null,
    ): Disposable = bySubscribeCompose(this, onSuccess, onError)

    /** Same as subscribeStream, under the name some view models call. */
    @JvmName("subscribeObservableOn")
    protected fun <T> Observable<T>.subscribeObservable(
        onSuccess: (T) -> Unit = {},
        onError: ((Throwable) -> Unit)? = null,
    ): Disposable = bySubscribeCompose(this, onSuccess, onError)

    /**
     * Same as subscribeStream, under the name the account deletion view model calls: its errors
     * (wrong password, deletion blockers) go to the error handler, which shows them.
     */
    @JvmName("subscribeFlowOn")
    protected fun <T> Observable<T>.subscribeFlow(
        onSuccess: (T) -> Unit = {},
        onError: ((Throwable) -> Unit)? = null,
    ): Disposable = bySubscribeCompose(this, onSuccess, onError)

    /** The Single's value as live data, delivered on the main thread; an error goes to the error handler. */
    protected fun <T> Single<T>.toLiveData(): LiveData<T> {
        val data = MutableLiveData<T>()
        bySubscribeCompose(this, { data.value = it })
        return data
    }

    /** Emits Unit once the Completable completes; an error goes to the error handler. */
    protected fun Completable.toLiveData(): LiveData<Unit> {
        val data = MutableLiveData<Unit>()
        bySubscribeCompose(this, { data.value = Unit })
        return data
    }

    /**
     * The transformer is composed before doOnSubscribe and doFinally, so the loading show and hide
     * happen around the whole composed stream. doFinally also runs when the subscription is
     * disposed, so onCleared hides the indicator as well.
     */
    fun bySubscribeComposeLoading(
        completable: Completable,
        onComplete: () -> Unit = {},
        onError: ((Throwable) -> Unit)? = null,
        text: Text2 = Text2.StringRes(R.string.movable_operation_in_progress),
    ): Disposable {
        return bySubscribe(
            completable
                .compose(completableIoMainTransformer())
                .doOnSubscribe { enableLoading(text) }
                .doFinally { hideLoading2() },
            onComplete,
            onError,
        )
    }

    /**
     * With text, the loading indicator runs until the Completable ends; with null, nothing is
     * shown. Either way, errors go to handleError because onError is null.
     */
    fun observeSingleShot(
        completable: Completable,
        text: Text2? = Text2.StringRes(R.string.movable_operation_in_progress),
    ): LiveData<Unit> {
        val singleLiveData = MutableLiveData<Unit>()
        if (text != null) {
            // setValue must run on the main thread; this relies on the transformer delivering
            // completion there.
            bySubscribeComposeLoading(completable, { singleLiveData.setValue(Unit) }, null, text)
        } else {
            bySubscribeCompose(completable, { singleLiveData.setValue(Unit) }, null)
        }

        return singleLiveData
    }

    protected fun <T> bySubscribeComposeLoading(
        observable: Observable<T>,
        onNext: (T) -> Unit = {},
        onError: ((Throwable) -> Unit)? = null,
        onComplete: () -> Unit = {},
        text: Text2 = Text2.StringRes(R.string.movable_operation_in_progress),
    ): Disposable {
        return bySubscribe(
            observable
                .compose(singleIoMainTransformer())
                .doOnSubscribe { enableLoading(text) }
                .doFinally { hideLoading2() },
            onNext,
            onError,
            onComplete,
        )
    }

    protected fun <T> bySubscribeComposeLoading(
        single: Single<T>,
        onSuccess: (T) -> Unit = {},
        onError: ((Throwable) -> Unit)? = null,
        text: Text2 = Text2.StringRes(R.string.movable_operation_in_progress),
    ): Disposable {
        return bySubscribe(
            single
                .compose(observableIoMainTransformer())
                .doOnSubscribe { enableLoading(text) }
                .doFinally { hideLoading2() },
            onSuccess,
            onError,
        )
    }

    /**
     * Same pattern as the Completable version above; the returned LiveData receives the value at
     * most once, since a Single succeeds at most once.
     */
    fun <T> observeSingleShot(
        single: Single<T>,
        text: Text2? = Text2.StringRes(R.string.movable_operation_in_progress),
    ): LiveData<T> {
        val singleLiveEvent = MutableLiveData<T>()
        if (text != null) {
            bySubscribeComposeLoading(single, { singleLiveEvent.setValue(it) }, null, text)
        } else {
            bySubscribeCompose(single, { singleLiveEvent.setValue(it) }, null)
        }

        return singleLiveEvent
    }

    /**
     * The listener is removed first so no dispatched resource reaches this instance while its
     * subscriptions are being disposed.
     */
    override fun onCleared() {
        eventBus.removeListener(eventHandler)
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Every error is logged under the class's nice name first, whichever way it is then handled.
     */
    private fun createErrorHandler(onError: ((Throwable) -> Unit)?): (Throwable) -> Unit {
        return {
            logError(this.getNiceName(), it.message.toString(), it)

            // invoke returns Unit, which is non-null, so handleError runs only when no onError was
            // supplied; a supplied onError fully replaces the default handling.
            onError?.invoke(it) ?: handleError(it)
        }
    }

    /**
     * The loading request is posted before the logout route, so both reach their observers in that
     * order.
     */
    private fun postLogout(flag: Flag) {
        postLoadingRequest(Text2.StringRes(R.string.movable_passcode_is_reset))
        postMessage(LogoutRoute(flag))
    }

    /**
     * The checks run in order and the first match wins. ServerError and ServerBusyError log out
     * with Flag.Enabled, ProxyError logs out with Flag.Disabled, FeatureAccessException opens the
     * paywall for its feature, and anything else is mapped and posted to errorState.
     */
    protected open fun handleError(it: Throwable) {
        if (it is ServerError || it is ServerBusyError) {
            postLogout(Flag.Enabled())
        } else if (it is ProxyError) {
            postLogout(Flag.Disabled())
        } else if (it is FeatureAccessException) {
            postMessage(CustomPaywallsRoute(it.feature))
        } else {
            // The mapper turns any other Throwable, including the ErrorWrapper from
            // handleErrorOrDefault and the RetryableError from the event handler, into the
            // ErrorWrapper that the screen shows.
            val error = errorMapper.handle(it)
            errorState.postValue(error)
        }
    }

}
