package com.meltadex.app.groups

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.DownloadsProvider
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.documents.Docs
import com.meltadex.app.invite.Invites
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.app.signing.SigningSteps
import com.meltadex.app_clouds.SnCloudActivity
import com.meltadex.feature_print_share.transparent_activity.TransparentActionsActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import java.util.zip.ZipInputStream
import server.BillingCalls
import server.GroupCalls
import server.StandIn

/**
 * A group's export: the owner's group Move-in (Lease, Addendum) filed in Documents; its
 * row's sheet, Open in editor, Only me, opens the group merged in the editor (its documents
 * downloaded first); the editor's Done, Download saves the stand-in's merged PDF of the group,
 * both documents' pages in the group's order, in the device's Downloads. Its Email a copy hands
 * the mail app a zip of the group's documents; its Share, the share sheet the merged PDF; its
 * Export to cloud, Box puts the merged PDF in the Box.
 */
@RunWith(AppRunner::class)
class GroupExportJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theMergedGroupIsDownloadedFromTheEditorWithBothDocumentsPages() {
        val downloads = Robolectric.setupContentProvider(DownloadsProvider::class.java, "media")
        val (main, group) = groupSheetAction("Open in editor")
        Journeys.settle(10) { runCatching { SigningSteps.dialog(main) }.isSuccess }
        val editor = Docs.onlyMe(main)
        assertTrue(group.documents.all { d -> StandIn.calls.any { it.startsWith("GET /document/${d.id}/download") && it.endsWith("200") } })
        assertTrue(Journeys.texts(editor.window.decorView).toString(), "Page 1 of 2" in Journeys.texts(editor.window.decorView))
        Journeys.tap(editor, R.id.done_button)
        SigningSteps.tapText(SigningSteps.dialog(editor), "Download")
        assertTrue(StandIn.calls.toString(), Journeys.settle(15) { editor.isFinishing && downloads.saved().isNotEmpty() })

        assertTrue(StandIn.calls.any { it.startsWith("POST /documentgroup/${group.id}/downloadall ") && it.endsWith("200") })
        val saved = downloads.saved().single()
        assertTrue(saved.path, saved.parentFile!!.name == "Download" && saved.name.startsWith("Move-in") && saved.name.endsWith(".pdf"))
        assertMerged(saved.readBytes())
    }

    /** The group row's Export to cloud, Box, Save here puts the group's merged PDF in the Box. */
    @Test
    fun theGroupExportedToBoxLandsThereAsOnePdf() {
        val box = java.nio.file.Files.createTempDirectory("box").toFile().also { System.setProperty("meltadex.cloud.box", it.path) }
        val (main, _) = groupSheetAction("Export to cloud")
        SigningSteps.tapText(SigningSteps.dialog(main), "Box")
        val started = SigningSteps.startedForResult(main)
        SigningSteps.saveHere(main, started, SigningSteps.open<SnCloudActivity>(started))

        assertEquals(listOf("Move-in.pdf"), box.list()!!.toList())
        assertMerged(java.io.File(box, "Move-in.pdf").readBytes())
    }

    /** The group row's Share hands the share sheet the group's merged PDF, named after the group. */
    @Test
    fun shareOfTheGroupHandsTheShareSheetItsMergedPdf() {
        val (main, _) = groupSheetAction("Share")
        assertTrue(Journeys.nextScreen() is TransparentActionsActivity)
        val started = mutableListOf<Intent>()
        assertTrue(StandIn.calls.toString(), Journeys.settle(20) { started += AccountSteps.startedIntents(); started.any { it.action == Intent.ACTION_CHOOSER } })

        val send = started.single { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "application/pdf", send.action to send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(uri.toString(), uri.lastPathSegment!!.startsWith("Move-in"))
        assertMerged(main.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
    }

    /** [pdf] holds two pages: Lease's, then Addendum's (the group's order). */
    private fun assertMerged(pdf: ByteArray) {
        val merged = String(pdf, Charsets.ISO_8859_1)
        assertTrue(merged, "/Count 2" in merged && merged.indexOf("(Lease) Tj") in 0 until merged.indexOf("(Addendum) Tj"))
    }

    /** The group row's Email a copy hands the device's mail app a zip of the group's PDFs, named after the group. */
    @Test
    fun emailACopyOfTheGroupHandsTheMailAppAZipOfItsDocuments() {
        AccountSteps.installApp(IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") }, "org.example.mail")
        val (main, group) = groupSheetAction("Email a copy")
        assertTrue(Journeys.nextScreen() is TransparentActionsActivity)
        val started = mutableListOf<Intent>()
        assertTrue(StandIn.calls.toString(), Journeys.settle(20) { started += AccountSteps.startedIntents(); started.any { it.action == Intent.ACTION_CHOOSER } })

        assertTrue(StandIn.calls.any { it.startsWith("POST /documentgroup/${group.id}/downloadall ") && it.endsWith("200") })
        val chooser = started.single { it.action == Intent.ACTION_CHOOSER }
        val mail = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }.single()
        assertEquals(Intent.ACTION_SEND to "org.example.mail", mail.action to mail.`package`)
        val uri = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(uri.toString(), uri.lastPathSegment!!.startsWith("Move-in") && uri.lastPathSegment!!.endsWith(".zip"))
        val entries = ZipInputStream(main.contentResolver.openInputStream(uri)!!).use { z ->
            generateSequence { z.nextEntry }.map { it.name to z.readBytes() }.toList()
        }
        assertEquals(listOf("Lease.pdf", "Addendum.pdf"), entries.map { it.first })
        entries.zip(group.documents).forEach { (entry, doc) -> assertArrayEquals(doc.file, entry.second) }
    }

    /**
     * The owner's group Move-in (Lease, Addendum) filed in Documents: signed in with the groups
     * (premium plan), its row (below its documents' rows), the row's sheet, [action].
     */
    private fun groupSheetAction(action: String): Pair<MainActivityMVVM, GroupCalls.Group> {
        val owner = Invites.owner()
        StandIn.area<BillingCalls>().givePlan(owner, "premium")
        val docs = listOf(Invites.document(owner, "Lease"), Invites.document(owner, "Addendum"))
        val group = synchronized(StandIn.lock) {
            Groups.groups.create(owner, "Move-in", docs.map { it.id }, Invites.folders.systemFolder(owner, "Documents"))
        }
        Docs.online()
        val main = Groups.mainWithGroups(owner.email)
        val list = Docs.list(main)
        assertTrue(Journeys.settle(10) { (list.adapter?.itemCount ?: 0) >= 3 })
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        fun row() = Invites.shown(main, R.id.document_entity_view).firstOrNull { "2 documents" in Journeys.texts(it) }
        assertTrue(Journeys.texts(main.window.decorView).toString(), Journeys.settle(5) { row() != null })
        Invites.tap(row()!!)
        val sheet = AccountSteps.dialog(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!.childFragmentManager)
        AccountSteps.tapRow(sheet.dialog!!.requireViewById(R.id.list), action)
        return main to group
    }
}
