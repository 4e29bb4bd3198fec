/*
 * Shows a screen for a link the app cannot handle. The primary button opens the link externally,
 * and the secondary one waits on observeState before routing onward. The launcher puts the link
 * into the intent, and setupButtons reads it back. The four injected properties are overrides that
 * the class must provide.
 */
package com.meltadex.app.screen_splash.deep_links

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.prefs.AppPreferences as AuthRepository
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.TitleFooterBinding as ActivityLinkIsNotSupportedBinding
import com.meltadex.app_core.mvvm.BaseActivity
import app.util2.subscribeSafely as subscribeWithDefaults
import analytics3.SessionEventHandler as Navigator
import org.koin.android.ext.android.inject
import app.route2.OpenBrowserRoute
import billing.BillingSource as HomeRouteProvider
import app.abtest.ExperimentCoordinator as SubscriptionApi
import app.navigation.Text2
import app.auth3.AuthService as UserRepository

class LinkIsNotSupportedActivity : BaseActivity(R.layout.activity_link_is_not_supported), HomeRouteProvider {

    private val binding: ActivityLinkIsNotSupportedBinding by viewBinding(ActivityLinkIsNotSupportedBinding::bind)

    override val billing: UserRepository by inject()

    override val authRepository: AuthRepository by inject()

    override val navigator: Navigator by inject()

    override val subscriptionApi: SubscriptionApi by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupButtons()
    }

    private fun setupButtons() {
        // A missing extra gives an empty string instead of null, so openLink always gets a
        // non-null value.
        val link = intent.getStringExtra(EXTRA_LINK).orEmpty()

        binding.footer.apply {
            setDividerVisible(true)
            setPrimaryBtnOnClickListener { openLink(link) }
            setSecondaryBtnOnClickListener { loadAndRoute() }
        }
    }

    /**
     * The loading message appears on subscribe, and doFinally hides it after completion, an error
     * or disposal. Each emitted route is followed, so a stream that emits twice navigates twice.
     */
    private fun loadAndRoute() {
        observeState()
            .doOnSubscribe { showLoading(Text2.StringRes(R.string.please_wait)) }
            .doFinally { hideLoading() }
            .doOnNext { routeTo(it) }
            .subscribeWithDefaults()
    }

    private fun openLink(link: String) {
        val uri = Uri.parse(link)
        // Uri.parse does not check the string, so the route gets whatever the extra held.
        routeTo(OpenBrowserRoute(uri, forceExternal = true))
    }

    companion object Launcher {
        private const val EXTRA_LINK = "EXTRA_LINK"

        /**
         * The link travels under EXTRA_LINK, the same key setupButtons reads.
         */
        fun start(activity: Activity, link: String) {
            activity.startActivity(
                Intent(
                    activity,
                    LinkIsNotSupportedActivity::class.java
                ).putExtra(EXTRA_LINK, link)
            )
        }
    }
}
