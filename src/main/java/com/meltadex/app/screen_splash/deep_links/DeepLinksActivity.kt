/*
 * Handles a deep link on an empty layout: the launch intent goes to the view model, which replies
 * through three LiveData streams. A token opens a terms-of-service dialog, and accepting it asks
 * the view model to refresh with that link. A refresh event starts the app. An offline event shows
 * the connection-issue alert, and its button sends the view model home. Some screens started for a
 * result also route home when they return.
 */
package com.meltadex.app.screen_splash.deep_links

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelHost
import com.meltadex.app_core.mvvm.bindToActivity
import app.result.DeepLinkViewModel
import document.actions.DiComponent
import app.util2.observeLiveData
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.route2.WebViewRoute
import app.update.RouteProvider
import tos.TosAgreementInteractor
import editor.feature.QesRoute

class DeepLinksActivity : BaseActivity(R.layout.layout_empty), ViewModelHost<DeepLinkViewModel>, DiComponent,
    DeepLinkDialogHost, RouteProvider {

    override val viewModel: DeepLinkViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindToActivity(this, this)

        // All three observers are registered before onNewIntent passes the launch intent on.
        observeLiveData(viewModel.tokenLiveData) {
            showOpenLinkDialog(link = it)
        }

        observeLiveData(viewModel.refreshLiveData) {
            startApp(this)
        }

        observeLiveData(viewModel.offlineLiveData) {
            observeConnectionIssue()
        }

        viewModel.onNewIntent(intent)
    }

    /**
     * Only acceptance passes the link on to observeRefresh; this method sets no action for
     * declining.
     */
    private fun showOpenLinkDialog(link: String) {
        TosAgreementInteractor.createDialog(
            context = this,
            onAccept = { viewModel.observeRefresh(link) },
            onTermsClick = {
                routeTo(WebViewRoute(getString(R.string.terms_of_service_uppercase), getString(R.string.product_links_terms)))
            },
            onPrivacyClick = {
                routeTo(WebViewRoute(getString(R.string.privacy_policy_uppercase), getString(R.string.product_links_privacy_notice)))
            },
        ).show()
    }

    private fun observeConnectionIssue() {
        // Any button result routes home, and the alert offers only OK.
        observeLiveData(showConnectionIssue()) {
            viewModel.routeToHome()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Screens started for a result with these request codes lead back home when they return.
        if (requestCode == 4875
            || requestCode == 5656
            || requestCode == QesRoute.REQUEST_CODE_QES
        ) {
            viewModel.routeToHome()
        }

        if (requestCode == 1133) {
            // A null data intent or a missing extra reads as false, so only an explicit true
            // routes home.
            if (data?.getBooleanExtra("jvnsdfjnvsl", false) == true) {
                viewModel.routeToHome()
            }
        }

        // The superclass still receives every result, including those already handled here.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object Launcher {
        fun start(activity: Activity, intent: Intent) {
            // setClass changes the target of the caller's intent, so its data and extras are
            // forwarded here unchanged.
            intent.setClass(activity, DeepLinksActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
