package com.meltadex.app.share

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meltadex.app.AppRunner
import com.meltadex.app.DownloadsProvider
import com.meltadex.app.Journeys
import com.meltadex.app.ShadowPrintManager
import com.meltadex.app.documents.Docs
import com.meltadex.android.R
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.withFieldType
import com.meltadex.app.invite.withRoles
import com.meltadex.app.signing.SigningSteps
import com.meltadex.feature_print_share.transparent_activity.TransparentActionsActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import server.AuthCalls
import server.BillingCalls
import server.StandIn

/**
 * A document's item sheet, Print and Download, and a signer's Print from the editor's More
 * menu. Print hands the host's print service a job whose document is the stand-in's file; Download saves the stand-in's file in the device's
 * Downloads and says so. The editor's Done, Download for a document made on this device saves its own file there.
 */
@RunWith(AppRunner::class)
@Config(shadows = [ShadowPrintManager::class])
class PrintDownloadJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun printHandsTheServersFileToThePrintService() {
        val owner = Invites.owner()
        StandIn.area<BillingCalls>().givePlan(owner, "business")
        val doc = Invites.document(owner, "Lease")
        val main = Journeys.signIn(owner.email, "secret-1")
        Journeys.settle(10) { Docs.listed(main, "Lease") }

        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Print")
        assertTrue(Journeys.nextScreen() is TransparentActionsActivity)
        assertTrue(StandIn.calls.toString(), Journeys.settle(15) { ShadowPrintManager.jobs.isNotEmpty() })

        val job = ShadowPrintManager.jobs.single()
        assertEquals("Print Job ${doc.id}", job.name)
        assertArrayEquals(doc.file, ShadowPrintManager.printed(job))
    }

    /** A signer opened from her invite's link, her field filled: the editor's More, Print prints the document; the editor stays. */
    @Test
    fun aSignerPrintsFromTheEditorsMenu() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1).withFieldType("checkbox")
        // The signer has a plan before she signs in.
        val editor = Invites.openAsInvitedTenant(owner, doc, doc.data.roles!![0].roleId) { invited ->
            invited.also { StandIn.area<BillingCalls>().givePlan(StandIn.area<AuthCalls>().account("tenant@example.com")!!, "business") }
        }
        Invites.views(editor.window.decorView).first { it.tag == doc.data.fields!!.single().id }.performClick()
        Journeys.settle(2)
        Journeys.tapInDialog("No")

        Journeys.tap(editor, R.id.more_button)
        SigningSteps.tapMenuItem("Print")
        Journeys.await<TransparentActionsActivity>()
        assertTrue(StandIn.calls.toString(), Journeys.settle(15) { ShadowPrintManager.jobs.isNotEmpty() })

        assertArrayEquals(doc.file, ShadowPrintManager.printed(ShadowPrintManager.jobs.single()))
        assertFalse(editor.isFinishing)
    }

    @Test
    fun downloadSavesTheServersFileInDownloads() {
        val downloads = Robolectric.setupContentProvider(DownloadsProvider::class.java, "media")
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease")
        val main = Journeys.signIn(owner.email, "secret-1")
        Journeys.settle(10) { Docs.listed(main, "Lease") }

        // The app's short message comes and goes while the item sheet hands the action back.
        val shown = mutableListOf<String>()
        main.requireViewById<ViewGroup>(android.R.id.content).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { shown += Invites.views(child).filterIsInstance<TextView>().map { it.text.toString() } }
            override fun onChildViewRemoved(parent: View, child: View) = Unit
        })
        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Download")
        assertTrue(StandIn.calls.toString(), Journeys.settle(15) { "The document was saved." in shown })

        assertTrue("GET /document/${doc.id}/download?type=collapsed -> 200" in StandIn.calls)
        val saved = downloads.saved().single()
        assertTrue(saved.path, saved.parentFile!!.name == "Download" && saved.name.startsWith("Lease_") && saved.name.endsWith(".pdf"))
        assertArrayEquals(doc.file, saved.readBytes())
    }

    @Test
    fun downloadFromTheEditorSavesTheCreatedDocumentsFile() {
        val downloads = Robolectric.setupContentProvider(DownloadsProvider::class.java, "media")
        val owner = Invites.owner()
        Docs.online()
        val pdf = Docs.pdf(2)
        val editor = Docs.createInEditor(Journeys.signIn(owner.email, "secret-1"), "Offer", pdf)
        Journeys.tap(editor, R.id.done_button)
        SigningSteps.tapText(SigningSteps.dialog(editor), "Download")
        assertTrue(Journeys.settle(10) { downloads.saved().isNotEmpty() })

        assertArrayEquals(pdf, downloads.saved().single().readBytes())
    }
}
