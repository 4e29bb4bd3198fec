/*
 * Shows one web page in a WebView and keeps link navigation inside it. Callers launch it through
 * start or startFromFragment, which put a title and a link into the Intent. onCreate reads both,
 * sets the title and hands the link to loadUrl, which turns on JavaScript, loads the link (or a
 * fixed default page when it is empty) and installs LinkWebViewClient. That client sends mailto
 * links to another activity, loads every other link in place and refreshes the screen title from
 * the page as resources load. The back key walks the WebView history before closing the activity.
 */
package com.dratavo.signnownew

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.MailTo
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import views.ViewIds
import utils.ActivityUtils

class BlankWebViewActivity : BaseActivity() {

    /**
     * Inner class, so it can call the activity's updateTitle and startActivity directly.
     */
    private inner class LinkWebViewClient : WebViewClient() {

        /**
         * Runs for every resource the page loads, so the screen title follows the page title once
         * the page sets one; a null title leaves the current one unchanged.
         */
        override fun onLoadResource(view: WebView?, url: String?) {
            view?.title?.let { updateTitle(it) }
            super.onLoadResource(view, url)
        }

        /**
         * Handled links return true; only a null request, URL or view falls through to the default
         * handling at the end.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            request?.url?.toString()?.let { link ->
                view?.let {
                    when {
                        // mailto links are parsed into an Intent and passed to whichever activity
                        // handles it; an ActivityNotFoundException is caught, and the page is
                        // reloaded in both cases.
                        MailTo.isMailTo(link) -> {
                            try {
                                startActivity(
                                    Intent.parseUri(link, Intent.URI_INTENT_SCHEME)
                                )
                            } catch (e: ActivityNotFoundException) {
                            }

                            it.reload()

                            return true
                        }
                        else -> {
                            // Any other link is loaded into this same WebView; the method then
                            // returns true, so the WebView does not also load the request
                            // itself.
                            it.loadUrl(link)

                            return true
                        }
                    }
                }
            }

            // Reached only when the request, its URL or the view is null.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    companion object {

        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_LINK = "EXTRA_LINK"
        /**
         * Shared by both launchers, so the caller receives results under the same request code
         * from either path.
         */
        private const val BLANK_WEB_VIEW_REQUEST_CODE = 905

        fun start(
            activity: Activity,
            title: String?,
            link: String?
        ) {
            activity.startActivityForResult(
                Intent(activity, BlankWebViewActivity::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_LINK, link),
                BLANK_WEB_VIEW_REQUEST_CODE
            )
        }

        /**
         * Launching through the fragment routes the result to that fragment's onActivityResult
         * rather than to its host activity's.
         */
        fun startFromFragment(
            fragment: Fragment,
            title: String?,
            link: String?
        ) {
            fragment.startActivityForResult(
                Intent(fragment.context, BlankWebViewActivity::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_LINK, link),
                BLANK_WEB_VIEW_REQUEST_CODE
            )
        }
    }

    override val layoutResId = R.layout.activity_blank_web_view

    private val webClient = LinkWebViewClient()

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl(link: String?) {
        findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true

        findViewById<WebView>(ViewIds.webView).apply {
            if (TextUtils.isEmpty(link)) {
                loadUrl("https://www.docsign.example/")
            } else {
                loadUrl(link!!)
            }

            webViewClient = webClient
            zoomOut()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldSkipSetup is true, nothing after super.onCreate runs, so neither the title
        // nor the WebView is set up.
        if (ActivityUtils.shouldSkipSetup(this)) return

        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val link = intent.getStringExtra(EXTRA_LINK).orEmpty()

        updateTitle(title)

        with(supportActionBar) {
            this?.x(true)
            this?.s(true)
        }

        loadUrl(link)
    }

    /**
     * Back steps through the WebView history and closes the activity only when no earlier page
     * remains; in both cases the key is consumed. Other keys, and back events whose action is not
     * ACTION_DOWN, go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    with(findViewById<WebView>(ViewIds.webView)) {
                        if (canGoBack()) {
                            goBack()
                        } else {
                            finish()
                        }
                    }

                    return true
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Called both from onCreate with the Intent title and from LinkWebViewClient with the page
     * title, so the later page title replaces the one passed in.
     */
    fun updateTitle(title: String?) {
        setTitle(title)
    }

    /**
     * The toolbar home button closes the activity; the event is still passed to the superclass and
     * its result returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }

        return super.onOptionsItemSelected(item)
    }

}
