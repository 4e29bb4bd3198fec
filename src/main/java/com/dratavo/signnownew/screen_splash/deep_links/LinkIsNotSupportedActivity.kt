/*
 * Shows a screen for a link the app cannot handle, started through start() with the link passed as
 * an intent extra. The user can open the link in a browser or skip it and go on to the app's start
 * route. While the start route is being resolved, a loading message is shown. The three
 * dependencies are looked up lazily on first use.
 */
package com.dratavo.signnownew.screen_splash.deep_links

import abtest.AbTestLauncher
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_dialogs.view.SnBottomSimpleActionsView
import disposables.track
import login.LoginManager
import preferences.AppPreferences
import routes.UriNavigationEvent
import startroute.StartRouteProvider
import views.ViewIds

class LinkIsNotSupportedActivity : BaseActivity(), StartRouteProvider {

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so first access must happen on one thread, which
     * here is the main thread.
     */
    override val loginManager: LoginManager by lazy(LazyThreadSafetyMode.NONE) {
        et.a_2.a(this).h().j().g(LoginManager::class, null, null)
    }

    override val defaultSharedPreferences: AppPreferences by lazy(LazyThreadSafetyMode.NONE) {
        et.a_2.a(this).h().j().g(AppPreferences::class, null, null)
    }

    override val abTestLauncher: AbTestLauncher by lazy(LazyThreadSafetyMode.NONE) {
        et.a_2.a(this).h().j().g(AbTestLauncher::class, null, null)
    }

    override val layoutResId = R.layout.activity_link_is_not_supported

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupActions()
    }

    private fun setupActions() {
        // If the extra is missing, the link becomes empty instead of null.
        val link: String = intent.getStringExtra(EXTRA_LINK).orEmpty()

        findViewById<SnBottomSimpleActionsView>(ViewIds.bottomActions).apply {
            setDividerVisible(true)
            // The primary action passes the raw link on to the browser.
            setPrimaryAction(
                R.string.open,
                {
                    openLinkInBrowser(link)
                }
            )
            // The secondary action ignores the link and goes on to the start route.
            setSecondaryAction(
                R.string.no,
                {
                    resolveLink()
                }
            )
        }
    }

    /**
     * Loading is shown when the work starts and dismissed when it ends. The route is forwarded to
     * routeTo, and the work is tracked for disposal.
     */
    private fun resolveLink() {
        startRoute()
            .E { showLoading(R.string.please_wait) }
            .y { dismissLoading() }
            .D { routeTo(it) }
            .track()
    }

    private fun openLinkInBrowser(link: String) {
        routeTo(
            UriNavigationEvent(
                Uri.parse(link),
                true
            )
        )
    }

    companion object {

        /**
         * Key shared by start() and setupActions; both must use the same value.
         */
        private val EXTRA_LINK = "EXTRA_LINK"

        /**
         * Starts from the given activity, so no new task flags are set.
         */
        fun start(activity: Activity, link: String) {
            Intent(activity, LinkIsNotSupportedActivity::class.java)
                .putExtra(EXTRA_LINK, link)
                .also { activity.startActivity(it) }
        }
    }
}
