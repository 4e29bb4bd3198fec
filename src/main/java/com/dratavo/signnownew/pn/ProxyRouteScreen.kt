/*
 * Acts as an activity with no layout that serves as a launch target. It reads a HelpRoute from its
 * intent extra and routes to it, or to SettingsRoute if the extra is missing or of another type.
 * It then finishes itself and records an analytics event.
 */
package com.dratavo.signnownew.pn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.meltadex.app_core.mvvm.BaseActivity
import gh.AnalyticsTracker
import org.koin.android.ext.android.inject
import pg.HelpRoute
import pg.SettingsRoute

class ProxyRouteScreen : BaseActivity() {

    companion object {
        /**
         * Stores the route under the same extra key that routeFromIntent reads, so the two keys
         * must stay equal.
         */
        fun createIntent(context: Context, route: HelpRoute): Intent {
            return Intent(context, ProxyRouteScreen::class.java)
                .putExtra("sfgsdfgd", route)
        }
    }

    override fun getCheckForUpdates(): Boolean = false

    private val layoutId = -1
    override fun getLayoutResId(): Int = layoutId

    private val analytics: AnalyticsTracker by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        routeFromIntent()
        // Runs after finish(), which only schedules the activity to close, so the event is still
        // tracked.
        analytics.track("Push on clicked")
    }

    private fun routeFromIntent() {
        intent.extras?.getSerializable("sfgsdfgd")
            ?.let { it as? HelpRoute }?.let(::routeTo)
            ?: routeTo(SettingsRoute())

        finish()
    }
}
