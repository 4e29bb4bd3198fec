/*
 * Base screen that wires an activity to the global router, dialogs, loading indicators and toasts
 * or snackbars. Navigation goes through routeTo, which hands the route and this activity to the
 * injected NavigatorListener. Errors enter through handleException, which first closes any loading
 * dialog and then either presents the retry content or shows the error text. The loading dialog is
 * shown and hidden under one fixed fragment tag, so at most one instance is found by hideLoading.
 * Each UI-facing helper posts its work with runOnUiThread, so background threads may call it.
 */
package com.meltadex.app_core.mvvm

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.dialog.DialogShower
import app.dialog3.DialogConfig
import app.errors2.ErrorWrapper
import app.errors2.RetryableError
import app.events2.NavigationRequest
import app.navigation.Text2
import app.navigation.TextResolver
import app.permission.PermissionActivity
import app.resources.ViewIds
import app.route2.BackRoute
import app.route2.Route
import app.signing2.R
import app.signing2.MeltaDexScreen
import app.snackbar.SnackbarText
import app.util2.showSnackbarAction
import org.koin.android.ext.android.inject
import ui.navigation.NavigatorListener

abstract class BaseActivity(@LayoutRes layout: Int) : PermissionActivity(layout), DialogShower, MeltaDexScreen {

    protected val globalRouter: NavigatorListener by inject()

    override val fm: FragmentManager get() = supportFragmentManager

    override val lifecycleOwner: LifecycleOwner get() = this

    /**
     * Hands itself to the lambda, so the handler can disable or remove its own callback.
     */
    private class BackPressCallback(
        enabled: Boolean,
        private val onBack: (OnBackPressedCallback) -> Unit
    ) : OnBackPressedCallback(enabled) {

        override fun handleOnBackPressed() {
            onBack(this)
        }
    }

    protected fun addBackPressCallback(enabled: Boolean = true, onBack: (OnBackPressedCallback) -> Unit) {
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started and is dropped on destroy.
        onBackPressedDispatcher.addCallback(
            this,
            BackPressCallback(enabled, onBack)
        )
    }

    protected fun goBack() {
        routeTo(route = BackRoute(Activity.RESULT_CANCELED))
    }

    @CallSuper
    open fun handleException(exception: ErrorWrapper) {

        // Loading is closed before anything else, so no spinner stays over the retry content or
        // the message.
        hideLoading()

        if (exception is RetryableError) {
            present(exception.retryable)
            return
        }

        // Non-retryable errors with a null error show nothing.
        exception.error
            ?.also(::showMessage)
    }

    internal fun handleLoading(state: NavigationRequest) {
        // A request that clears the back stack shows loading titled with its route; any other
        // request closes it.
        if (state.clearBackStack) {
            showLoading(state.route)
        } else {
            hideLoading()
        }
    }

    fun hideLoading() {

        runOnUiThread { hideLoadingDialog(supportFragmentManager) }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content draws edge to edge behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        findViewById<Toolbar>(ViewIds.toolbar)
            ?.also(::setToolbar)

        // When both toolbars exist, this later call leaves the secondary one as the action bar.
        findViewById<Toolbar>(ViewIds.secondaryToolbar)
            ?.also(::setToolbar)
    }

    @CallSuper
    override fun onSupportNavigateUp(): Boolean {
        if (!super.onSupportNavigateUp()) {
            // When the framework does not handle Up, it is routed through the back dispatcher so
            // registered back callbacks run; true is returned either way.
            onBackPressedDispatcher.onBackPressed()
        }
        return true
    }

    open fun routeTo(route: Route) {
        globalRouter.onPop(route, activity = this)
    }

    protected fun setToolbar(toolbar: Toolbar, title: String? = null) {
        setSupportActionBar(toolbar)

        if (title != null) {
            setTitle(title)
        }
    }

    protected fun showDialog(config: DialogConfig) {
        show(config, supportFragmentManager)
    }

    fun showLoading(title: Text2 = Text2.StringRes(R.string.loading)) {

        runOnUiThread {
            showLoadingDialog(
                supportFragmentManager,
                config = DialogConfig.LoadingConfig(title)
            )
        }
    }

    fun showMessage(text: Text2) {

        runOnUiThread {
            Toast.makeText(this, TextResolver.resolve(text, this), Toast.LENGTH_SHORT)
                .show()
        }
    }

    fun showSnackbar(text: Text2, action: SnackbarText? = null) {

        runOnUiThread { showSnackbarAction(findViewById<View>(android.R.id.content)!!, text, action) }
    }

    private fun showLoadingDialog(
        manager: FragmentManager,
        config: DialogConfig.LoadingConfig = DialogConfig.LoadingConfig(null)
    ) {
        // hideLoadingDialog finds the dialog by this same tag.
        show(config, manager, "loasdk3bhj")
    }

    /**
     * Dismisses only a dialog that exists, is showing and is not already being removed, so
     * repeated hides do nothing. State loss is allowed, so this also works after the activity has
     * saved its state.
     */
    private fun hideLoadingDialog(manager: FragmentManager) {

        (manager.findFragmentByTag("loasdk3bhj") as? DialogFragment)
            ?.takeIf { it.dialog != null }
            ?.takeIf { it.dialog?.isShowing == true && !it.isRemoving }
            ?.dismissAllowingStateLoss()
    }
}
