/*
 * Base fragment that sends errors, loading, messages and navigation through the hosting
 * BaseActivity and ties Rx subscriptions to its view. Streams passed to subscribeHere go into one
 * CompositeDisposable, which onDestroyView clears. Failures without a custom handler are logged
 * and passed to handleException. Back navigation goes through the activity's
 * OnBackPressedDispatcher, so callbacks added by addBackPressCallback handle the toolbar arrow and
 * navigateBack first.
 */
package com.meltadex.app_core.mvvm

import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.appbar.MaterialToolbar
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import app.events2.NavigationRequest
import app.errors2.ErrorWrapper as SnException
import app.errors2.toWrappedError
import app.snackbar.SnackbarText
import app.permission.PermissionFragment
import app.logging.Log
import ui.navigation.NavigatorListener
import app.navigation.Text2 as SnText
import app.navigation.resolve
import org.koin.android.ext.android.get
import app.dialog.DialogShower
import app.route2.Route as AppRoute

/*
*
*  Fragment base class that provides majority of foundation
*  done for you :(
*
* */

abstract class BaseFragment(layoutId: Int) : PermissionFragment(layoutId), DialogShower {
    /* navigation */
    private val navigatorListener: NavigatorListener by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }

    /**
     * requireActivity throws when the fragment is detached, and the cast throws ClassCastException
     * if the host is any other activity.
     */
    val baseActivity: BaseActivity
        get() = requireActivity() as BaseActivity

    /* all your disposables here */
    private val disposables = CompositeDisposable()

    /* cancel all tasks */
    @CallSuper
    override fun onDestroyView() {
        // Unlike dispose, clear leaves the container usable, so a view recreated from the back
        // stack can subscribe again in the same fragment instance.
        disposables.clear()
        super.onDestroyView()
    }

    /* default error handler */
    open fun handleException(error: SnException) {
        baseActivity.handleException(error)
    }

    open fun routeTo(route: AppRoute) = navigatorListener.onPush(route, this)

    internal fun handleLoading(loadingInfo: NavigationRequest) {
        // A request with clearBackStack set shows the activity's loading for its route; any other
        // request hides it.
        if (loadingInfo.clearBackStack) {
            baseActivity.showLoading(loadingInfo.route)
        } else {
            baseActivity.hideLoading()
        }
    }

    /* subscribe and keep the disposable until [onDestroyView] */
    protected fun <T> subscribeHere(
        single: Single<T>,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit = ::logError
    ) {
        disposables.add(single.subscribe(onSuccess, onError))
    }

    /* log the error and forward it to [handleException] */
    private fun logError(error: Throwable) {
        // A null message is logged as an empty string, and the error is wrapped before it reaches
        // handleException.
        Log.error(Log.simpleNameOf(this), error.message ?: "", error)
        handleException(error.toWrappedError())
    }

    /* subscribe and keep the disposable until [onDestroyView] */
    protected fun <T> subscribeHere(
        flow: Observable<T>,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit = ::logError
    ) {
        disposables.add(flow.subscribe(onNext, onError))
    }

    /* subscribe to Completable and keep the disposable until [onDestroyView] */
    protected fun subscribeHere(
        completable: Completable,
        onComplete: (() -> Unit)? = null,
        onError: (Throwable) -> Unit = ::logError
    ) {
        // Without onComplete an empty action is subscribed, so only failures have an effect.
        disposables.add(
            onComplete?.let { completable.subscribe(it, onError) }
                ?: completable.subscribe({}, onError)
        )
    }

    /**
     * Dialogs shown through DialogShower use the child manager and the view's lifecycle rather
     * than the fragment's own.
     */
    override val fm: FragmentManager
        get() = childFragmentManager

    override val lifecycleOwner: LifecycleOwner
        get() = viewLifecycleOwner

    protected fun <T> withLoadingObservable(single: Single<T>): Single<T> {
        // doFinally runs after success, error or disposal, so the loading shown on subscribe is
        // always hidden; each subscription shows and hides it once.
        return single
            .doOnSubscribe { baseActivity.showLoading() }
            .doFinally { baseActivity.hideLoading() }
    }

    protected fun withLoadingCompletable(completable: Completable): Completable {
        return completable
            .doOnSubscribe { baseActivity.showLoading() }
            .doFinally { baseActivity.hideLoading() }
    }

    protected fun navigateBack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    protected fun addBackPressCallback(
        enabled: Boolean = true,
        callback: OnBackPressedCallback.() -> Unit
    ) {
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed;
        // call this only while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressCallback(enabled, callback)
        )
    }

    protected fun showMessage(text: SnText) {
        baseActivity.showMessage(text)
    }

    protected fun showSnackbar(text: SnText, snackbarText: SnackbarText? = null) {
        baseActivity.showSnackbar(text, snackbarText)
    }

    /**
     * Setup toolbar:
     * Toolbar will be back clickable and will have a manual title
     * */
    protected fun setupToolbar(toolbar: MaterialToolbar, title: SnText?) {
        toolbar.setNavigationOnClickListener {
            navigateBack()
        }

        // When title is null, the toolbar keeps its current title.
        title?.resolve(requireContext())?.let { toolbar.title = it }
    }

    private class BackPressCallback(
        enabled: Boolean,
        private val callback: OnBackPressedCallback.() -> Unit
    ) : OnBackPressedCallback(enabled) {
        /**
         * The lambda receives this callback, so it can set isEnabled to false and let later back
         * handling run.
         */
        override fun handleOnBackPressed() = callback(this)
    }
}
