package util

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Prepares the view for web pages: JavaScript and DOM storage on, and [client] handling its
 * page loads.
 */
@SuppressLint("SetJavaScriptEnabled")
fun WebView.setupWithClient(client: WebViewClient) {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    webViewClient = client
}
