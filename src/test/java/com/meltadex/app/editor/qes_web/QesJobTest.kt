package com.meltadex.app.editor.qes_web

import android.net.Uri
import android.webkit.WebView
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.documents.Docs
import com.meltadex.app.signing.SigningSteps
import com.meltadex.network.responses.document.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import server.StandIn

/**
 * A signer opens, from the Documents list, a document she is invited to sign whose settings
 * ask for the advanced signing flow: the item sheet's "Sign document" opens the QES web step
 * (QesRoute, as the verification requirement of the document's opening gives it), not the editor.
 * It loads the server's field-invite signing page for the document and her invite, with the
 * signed-in user's own token;
 * when the page reaches the thank-you page, the document is synced again and the screen closes.
 */
@RunWith(AppRunner::class)
class QesJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theSigningPageOpensWithTheUsersTokenAndItsFinishReturns() {
        val bob = Journeys.account("bob@example.com", "secret-2")
        Journeys.account("ada@example.com", "secret-1")
        val doc = Docs.folders.addDocument(bob, "Lease", Docs.pdf())
        doc.data = doc.data.copy(settings = StandIn.gson.fromJson("{\"advanced_signing_flow\": true}", Settings::class.java))
        val invite = Docs.folders.invite(doc, "ada@example.com")
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.settle(20) { Docs.listed(main, "Lease") }

        Docs.row(main, "Lease").performClick()
        Journeys.settle(2)
        SigningSteps.tapText(SigningSteps.dialog(main), "Sign document")
        val qes = Journeys.await<QesWebActivity>()
        val web = qes.requireViewById<WebView>(R.id.web_view)
        Journeys.settle(3) { shadowOf(web).lastLoadedUrl != null }
        val loaded = shadowOf(web).lastLoadedUrl
        // The server's address, then the field-invite page of this document and invite.
        val base = StandIn.url!!
        assertTrue(loaded, loaded.startsWith("${base}signing-invite/field-invite?"))
        val url = Uri.parse(loaded)
        assertEquals(doc.id, url.getQueryParameter("document_id"))
        assertEquals(invite.id, url.getQueryParameter("belnezo_id"))
        val token = Journeys.auth.accessTokens[url.getQueryParameter("access_token")]
        assertEquals("ada@example.com", token?.account?.email)

        val client = shadowOf(web).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(web, request("${base}rctapp/static-page/thank-you?document-id=${doc.id}")))
        Journeys.settle(3) { qes.isFinishing }
        assertTrue(qes.isFinishing)
    }

    private fun request(url: String) = object : android.webkit.WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
