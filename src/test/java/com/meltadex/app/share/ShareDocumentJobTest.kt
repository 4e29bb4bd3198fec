package com.meltadex.app.share

import android.content.Intent
import android.net.Uri
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.documents.Docs
import com.meltadex.app.signing.SigningSteps
import com.meltadex.android.R
import com.meltadex.screen_custom_paywalls.CustomPaywallActivity
import server.BillingCalls
import com.meltadex.app.invite.Invites
import com.meltadex.feature_print_share.transparent_activity.TransparentActionsActivity
import doc.storage.BlueprintUploader
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import server.StandIn

/**
 * A document's item sheet, Share: the app fetches the document's file from the stand-in
 * (its collapsed download), keeps it on the device and hands a copy to the share sheet. Opening the
 * item sheet has downloaded the document's metadata just before: that result must not answer the
 * PDF download. In the editor, an owner without a plan who picks Share gets the paywall for it.
 */
@RunWith(AppRunner::class)
class ShareDocumentJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun shareSendsTheServersFileToTheShareSheet() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease")
        val main = Journeys.signIn(owner.email, "secret-1")
        AccountSteps.startedIntents()

        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Share")
        assertTrue(Journeys.nextScreen() is TransparentActionsActivity)
        val app = shadowOf(main.application)
        Journeys.settle(15) { app.peekNextStartedActivity() != null }

        assertTrue(StandIn.calls.toString(), "GET /document/${doc.id}/download?type=collapsed -> 200" in StandIn.calls)
        // The app keeps the server's file as the document's PDF.
        val stored = runBlocking { Journeys.app<BlueprintUploader>().getPdfInfo(listOf(doc.id)) }.single()
        assertArrayEquals(doc.file, File(stored.path.absolute).readBytes())
        // The share sheet gets a copy of it, as a PDF.
        val chooser = AccountSteps.startedIntents().single { it.action == Intent.ACTION_CHOOSER }
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertArrayEquals(doc.file, main.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
    }

    @Test
    fun shareFromTheEditorWithoutAPlanOpensThePaywall() {
        Docs.folders.addDocument(Journeys.account(), "Lease", Docs.pdf(1))
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Docs.openInEditor(main, "Lease")
        Journeys.settle(5)
        val editor = Docs.onlyMe(main)
        Journeys.tap(editor, R.id.done_button)
        SigningSteps.tapText(SigningSteps.dialog(editor), "Share")

        val paywall = Journeys.nextScreen()
        assertTrue(paywall.toString(), paywall is CustomPaywallActivity)
        assertTrue(StandIn.area<BillingCalls>().purchases.isEmpty())
        assertTrue(AccountSteps.startedIntents().none { it.action == Intent.ACTION_CHOOSER })
    }
}
