/*
 * Hosts a paid-upgrade web flow in a WebView and reports back whether the user ended up
 * subscribed. The presenter is attached in onCreate and detached in onDestroy. It picks the start
 * URL, receives every intercepted request and drives navigation through loadUrl2. A touch listener
 * pushes the page on screen at each touch onto visitedUrls, and the back key replays that stack
 * instead of the WebView history. Once the WebView can no longer go back, the back key finishes
 * the activity with a result built from presenter.isSubscribed().
 */
package com.dratavo.signnownew.screen_upgrade

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.dratavo.signnownew.utils.IntentUtils
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.core.logging.logDebug
import com.meltadex.core.logging.logTag
import kotlinx.android.synthetic.main.activity_upgrade_web_view.*

class UpgradeWebViewActivity : BaseActivity(), UpgradeView {

    // region body
    private val layoutRes: Int = R.layout.activity_upgrade_web_view
    // Resolved from Koin on first access, which is presenter.attach in onCreate;
    // LazyThreadSafetyMode.NONE adds no locking.
    private val presenter: UpgradePresenter by lazy(LazyThreadSafetyMode.NONE) {
        PresenterProvider(this).invoke()
    }
    // Back stack filled by the touch listener and popped by the back key; a URL is never pushed
    // twice in a row.
    private val visitedUrls = mutableListOf<String>()
    // Last URL reported by onPageFinished; it stays empty until the first page finishes.
    private var currentUrl = ""
    // endregion

    // region inner class
    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            // A null url makes handleUrl restart from the presenter's start URL instead of
            // updating currentUrl.
            handleUrl(url)
            hideProgress()
            super.onPageFinished(view, url)
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            url: String
        ): WebResourceResponse? {
            // The query is left out of the log because it may carry an auth token
            logDebug(logTag(), "intercepting url: ${Uri.parse(url).buildUpon().clearQuery().build()}")
            // Every resource request, not just top-level pages, reaches the presenter; WebView
            // calls this method on a background thread rather than the UI thread.
            presenter.onUrlIntercepted(Uri.parse(url))
            return super.shouldInterceptRequest(view, url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest?
        ): Boolean {
            val requestUri = request?.url
            // A mailto link opens an email app through IntentUtils and the current page is
            // reloaded; the reload happens even when no recipient could be parsed.
            if (requestUri?.scheme == "mailto") {
                val mailToInfo = MailTo.parse(requestUri.toString())
                val emailTo = mailToInfo?.to

                if (mailToInfo != null && emailTo != null) {
                    val subject = mailToInfo.subject ?: ""
                    val body = mailToInfo.body ?: ""
                    val cc = mailToInfo.cc ?: ""

                    startActivity(IntentUtils.createEmailIntent(emailTo, subject, body, cc))
                }
                view.reload()
            } else view.loadUrl(requestUri.toString())

            // Returning true tells WebView the navigation is handled here; links other than mailto
            // still open in this WebView because they were loaded explicitly above.
            return true
        }
    }
    // endregion

    // region override
    override fun getLayoutRes(): Int = layoutRes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter.attach(this)

        setupWebView()
        // restoreState returns null when the bundle holds no usable WebView state, so both a fresh
        // start and a failed restore load the start URL.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            presenter.loadStartUrl()
        }
    }

    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // With visitedUrls [A, B], back loads B and pops it, leaving [A]. If the top entry
            // contains the authorize-token path (case-insensitive), the flow restarts from the
            // start URL instead.
            KeyEvent.KEYCODE_BACK -> if (webView.canGoBack()) {
                if (visitedUrls.size > 0) {
                    when {
                        visitedUrls[visitedUrls.size - 1].contains(
                            "authorize?android=true&token=",
                            ignoreCase = true
                        ) -> {
                            presenter.loadStartUrl()
                        }
                        else -> webView.loadUrl(visitedUrls[visitedUrls.size - 1])
                    }
                    visitedUrls.removeAt(visitedUrls.size - 1)
                } else {
                    // The WebView has history but no page was recorded, so this falls back to the
                    // base activity's back handling and skips the subscription result.
                    superOnBackPressed()
                }

                // Consuming the key stops super.onKeyDown from also triggering a back press.
                return true
            }
            else -> {
                // do nothing
            }
        }

        // Back with no WebView history reaches this line, and super then routes it to
        // onBackPressed below.
        return super.onKeyDown(keyCode, event)
    }

    override fun loadUrl2(url: String) {
        webView.loadUrl(url)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow goes through the same back rule, so it can also finish with the
            // subscription result.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // WebView state goes into the same bundle that onCreate later passes to restoreState.
        webView.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        when {
            // Subscribed gives RESULT_OK with the extra set to true; otherwise RESULT_CANCELED
            // with false.
            !webView.canGoBack() -> finishWithResult(presenter.isSubscribed())
            else -> super.onBackPressed()
        }
    }
    // endregion

    // region private
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView?.run {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = this@UpgradeWebViewActivity.webViewClient
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            setupTouchListener()
            // History, form data and cache (including disk files) are wiped on every setup, and
            // together with LOAD_NO_CACHE this makes pages load from the network.
            clearHistory()
            clearFormData()
            clearCache(true)
        }
    }

    private fun setupTouchListener() {
        webView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent?): Boolean {
                val hitTestResult = (view as WebView).hitTestResult

                // If currentUrl is C and the stack is [A, C], nothing is pushed; if the stack is
                // [A], it becomes [A, C].
                if (hitTestResult != null && currentUrl != null) {

                    // Remember the current page so the back key can return to it
                    if (visitedUrls.isEmpty() ||
                        visitedUrls[visitedUrls.size - 1] != currentUrl
                    ) {
                        visitedUrls.add(currentUrl)
                    }
                    val hitExtra = "getExtra = ${hitTestResult.extra}\t\t Type = ${hitTestResult.type}"

                }
                // Returning false leaves the touch to the WebView's normal handling.
                return false
            }
        })
    }

    private fun handleUrl(url: String?) {
        when (url) {
            null -> presenter.loadStartUrl()
            else -> currentUrl = url
        }
    }

    private fun superOnBackPressed() = super.onBackPressed()

    private fun finishWithResult(isSubscribed: Boolean) {
        setResult(
            if (isSubscribed) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            Intent().putExtra(EXTRA_IS_SUBSCRIBED, isSubscribed)
        )
        finish()
    }
    // endregion

    // region companion
    companion object {
        /**
         * Key of the boolean subscription flag in the result intent.
         */
        private const val EXTRA_IS_SUBSCRIBED = "fnb41c2i"

        /**
         * The caller sees request code 1001 in onActivityResult.
         */
        fun startFromActivity(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, UpgradeWebViewActivity::class.java),
                1001
            )
        }

        /**
         * Same as startFromActivity, but the result goes to the fragment.
         */
        fun startFromFragment(fragment: Fragment) {
            fragment.startActivityForResult(
                Intent(fragment.activity, UpgradeWebViewActivity::class.java),
                1001
            )
        }
    }
    // endregion
}
