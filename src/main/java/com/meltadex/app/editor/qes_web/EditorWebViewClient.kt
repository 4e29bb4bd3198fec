/*
 * Routes the editor WebView's page loads by matching URLs against patterns built on the escaped
 * base URL. A draft thank-you page or a support link is handed to the NavigationCallback instead
 * of loading. History updates that reach the documents list also call the callback, so the owner
 * decides where to go next.
 */
package com.meltadex.app.editor.qes_web

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.documentlink.EditorScreen

internal class EditorWebViewClient(
    private val baseUrl: String,
    private val navigator: NavigationCallback,
) : WebViewClient() {

    interface NavigationCallback {
        fun navigateTo(screen: EditorScreen)
    }

    /**
     * Escaping makes dots and other regex characters in the base URL match literally, so every
     * pattern below fits only under that exact prefix.
     */
    private val escapedBaseUrl: String = Regex.escape(baseUrl)

    private val allowedRegexes: List<Regex> by lazy {
        listOf(
            // Sign screens
            Regex("""${escapedBaseUrl}html/guided-invitation-splash/.+\?.*&route=belnezo.*"""),
            // Web-app sign screens
            Regex("""${escapedBaseUrl}webapp/document/.*"""),
            // Document group signing screens
            Regex("""${escapedBaseUrl}webapp/documentgroup/signing.*"""),
            // Web-app authentication screen
            Regex("""${escapedBaseUrl}html/signing/authentication/dg/.*"""),
        )
    }

    /**
     * matches() needs the whole URL to fit: base +
     * "rctapp/static-page/thank-you?a=1&document-id=42" matches, but a URL with an empty
     * document-id value does not.
     */
    private val draftRegex: Regex = Regex(
        """${escapedBaseUrl}rctapp/static-page/thank-you\?.*document-id=.+"""
    )

    private val supportRegex: Regex = Regex("""support\.vendor\.example""")

    private val documentsRegex: Regex = Regex("""${escapedBaseUrl}webapp/documents/.+""")

    // True for URLs under the base URL that match none of the listed screens
    private fun isAllowedUrl(url: String): Boolean {
        return url.startsWith(baseUrl) && allowedRegexes.none { it.matches(url) }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString().orEmpty()

        val destination: EditorScreen? = when {
            draftRegex.matches(url) -> EditorScreen.DRAFT_SCREEN
            // The draft check runs first, so a URL that fits both patterns goes to the draft
            // screen.
            supportRegex.containsMatchIn(url) -> EditorScreen.SUPPORT_SCREEN
            else -> null
        }

        // For example, base + "webapp/document/7" matches an allowed screen and gives false, and a
        // URL outside the base also gives false.
        val allowToStay = (destination == null) && isAllowedUrl(url)

        if (destination != null) {
            navigator.navigateTo(destination)
            // Returning true cancels the WebView's own load of the URL, so a routed URL is never
            // shown; false lets the WebView load it.
            return true
        }

        return allowToStay
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        // This runs on every history update, reloads included, so each visit to the documents path
        // calls the navigator again.
        if (documentsRegex.containsMatchIn(url.orEmpty())) {
            navigator.navigateTo(EditorScreen.DOCUMENTS_SCREEN)
        }

        super.doUpdateVisitedHistory(view, url, isReload)
    }

}
