/*
 * Shows a single web page in a WebView, with the title and address taken from intent extras that
 * the companion starters set. onCreate stops early when finishIfNoExtras returns true. Otherwise
 * it reads both extras, sets the title and loads the link through one shared WebViewClient, using
 * a bundled product link when the link is empty. The client keeps the screen title in step with
 * the page title and hands mailto links to another app. The back key and the home button walk the
 * WebView history or close the activity.
 */
package com.meltadex.app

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
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import com.meltadex.android.R
import app.ui.binding.BlankWebViewBinding as ActivityBlankWebViewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import app.util2.finishIfNoExtras
import util.setupWithClient

class BlankWebViewActivity : BaseActivity(R.layout.activity_blank_web_view) {

    private val viewBinding: ActivityBlankWebViewBinding by viewBinding(ActivityBlankWebViewBinding::bind)

    private val webClient = object : WebViewClient() {

        override fun onLoadResource(view: WebView?, url: String?) {
            // Runs for each resource the page fetches, so the activity title follows the page
            // title once it is known; a null title leaves the current title unchanged.
            view?.title?.let { updateTitle(it) }
            super.onLoadResource(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url

            return if (url != null) {
                if (view != null) {
                    val urlStr = url.toString()
                    when {
                        // mailto links are handed over to another app instead of being loaded here
                        MailTo.isMailTo(urlStr) -> {
                            try {
                                // URI_INTENT_SCHEME turns the mailto URI into an intent; when no
                                // app can handle it, the exception is swallowed and only the
                                // reload below happens.
                                startActivity(Intent.parseUri(urlStr, Intent.URI_INTENT_SCHEME))
                            } catch (e: ActivityNotFoundException) {
                            }
                            // Reloads the current page after the hand-off, and returning true
                            // stops the WebView from trying to open the mailto URL itself.
                            view.reload()

                            true
                        }
                        else -> {
                            // Non-mailto links are loaded in this same WebView rather than in
                            // another app; returning true keeps the WebView from loading them twice.
                            view.loadUrl(urlStr)
                            true
                        }
                    }
                } else {
                    // Without a WebView, or below without a URL, the default handling decides.
                    super.shouldOverrideUrlLoading(view, request)
                }
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    fun updateTitle(title: String) {
        setTitle(title)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadLink(link: String) {
        with(viewBinding.webView) {
            setupWithClient(webClient)
            // An empty link, including a missing extra that onCreate turned into an empty string
            // with orEmpty, falls back to the product link string resource.
            var url = link
            if (TextUtils.isEmpty(url)) {
                url = getString(R.string.product_links_meltadex)
            }
            loadUrl(url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (finishIfNoExtras()) {
            return
        }

        // Passing true keeps the content laid out inside the system bars instead of drawing edge
        // to edge.
        WindowCompat.setDecorFitsSystemWindows(window, true)

        intent.run {
            // Missing extras become empty strings: an empty title is still applied, and an empty
            // link is replaced in loadLink.
            val title = intent.getStringExtra("EXTRA_TITLE").orEmpty()
            val link = intent.getStringExtra("EXTRA_LINK").orEmpty()

            updateTitle(title)

            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
            }

            loadLink(link)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the ACTION_DOWN event of the back key is consumed. It steps back through the
        // WebView history and closes the activity when there is none; other keys and actions get
        // the default handling.
        return if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (viewBinding.webView.canGoBack()) {
                        viewBinding.webView.goBack()
                    } else {
                        finish()
                    }

                    true
                }
                else -> super.onKeyDown(keyCode, event)
            }
        } else
            super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow enabled in onCreate closes the activity, but the call still falls
            // through to super and returns its result.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Both starters put the two extras that onCreate reads and use request code 905, which the
         * caller receives back in onActivityResult.
         */
        fun start(activity: Activity, title: String, link: String) {
            activity.startActivityForResult(
                Intent(activity, BlankWebViewActivity::class.java)
                    .putExtra("EXTRA_TITLE", title)
                    .putExtra("EXTRA_LINK", link),
                905
            )
        }

        /**
         * Same as start, except the result goes to the fragment's onActivityResult.
         */
        fun startFromFragment(fragment: Fragment, title: String, link: String) {
            fragment.startActivityForResult(
                Intent(fragment.context, BlankWebViewActivity::class.java)
                    .putExtra("EXTRA_TITLE", title)
                    .putExtra("EXTRA_LINK", link),
                905
            )
        }
    }
}
