/*
 * Serves as the launch screen. It starts a performance trace tied to its lifecycle, publishes a
 * splash event and routes the incoming intent. Deep-link and app-link intents go through
 * DeepLinksRoute, and otherwise the referrer is passed to the view model. After a delay it adds a
 * loading spinner over the empty layout, and it binds the view model last.
 */
package com.meltadex.app.screen_splash

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.event.SplashEvent
import app.navigation.route.DeepLinksRoute
import app.tracing.PerfTraces
import app.ui.applyInsets
import app.update.RouteProvider
import app.util2.dpToPx
import app.util2.isAppLink
import app.util2.isDeepLink
import app.util2.runDelayed
import app.viewmodel.SigningLinkViewModel
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity(R.layout.layout_empty), ViewModelOwner<SigningLinkViewModel>, RouteProvider {
    override val viewModel: SigningLinkViewModel by viewModel()

    /**
     * A null intent skips routing and reports a null deep link to the view model instead.
     */
    private fun handleIntent(intent: Intent?) {
        intent?.let {
            routeTo(DeepLinksRoute(it))
        } ?: run {
            viewModel.onDeepLink(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        PerfTraces.splashDuration.startWithLifecycle(this)

        viewModel.publishEvent(SplashEvent())

        // Deep links are checked before app links, but both take the same route, so the order does
        // not change the outcome.
        when {
            isDeepLink(intent) -> handleIntent(intent)
            isAppLink(intent) -> handleIntent(intent)
            else -> viewModel.onDeepLink(referrer)
        }

        // The spinner appears only after runDelayed's delay. dpToPx(24) sets its width, height and
        // bottom margin, so the bar sits one bar-height above the bottom edge, centred
        // horizontally.
        runDelayed {
            val progressBar = ProgressBar(this@SplashActivity)
            val size = dpToPx(24)
            val params = FrameLayout.LayoutParams(size, size)
            params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            params.setMargins(0, 0, 0, size)
            progressBar.layoutParams = params

            val container = FrameLayout(this)
            container.layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            container.addView(progressBar)

            // The full-size container is added over the content root, so the spinner is drawn on
            // top of the empty layout and insets are then applied to that root.
            val root = findViewById<ViewGroup>(android.R.id.content)!!
            root.addView(container)

            root.applyInsets()
        }

        bindViewModel(this, this)
    }
}
