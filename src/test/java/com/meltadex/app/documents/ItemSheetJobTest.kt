package com.meltadex.app.documents

import android.widget.EditText
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.groups.Groups
import com.meltadex.app.invite.Invites
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowDialog
import server.BillingCalls
import server.StandIn

/** The item sheet's Duplicate, Delete, Archive and Unarchive, on the stand-in and in the lists; the Archive page; a folder's Delete. */
@RunWith(AppRunner::class)
class ItemSheetJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun deleteFromTheItemSheet() {
        val ada = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(ada, "business")
        Docs.online()
        Docs.folders.addDocument(ada, "Lease", Docs.pdf())
        Docs.folders.addDocument(ada, "Offer", Docs.pdf())
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.settle(10) { Docs.listed(main, "Lease") }

        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Delete")
        Journeys.tapInDialog("Delete")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { Docs.folders.systemFolder(ada, "Documents").documents.map { it.data.documentName } == listOf("Offer") })
        assertTrue(Docs.names(main).toString(), Journeys.settle(20) { Docs.names(main) == listOf("Offer") })
    }

    @Test
    fun deleteAFolderFromItsSheet() {
        val ada = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(ada, "business")
        Docs.online()
        val contracts = Docs.folders.addFolder(ada, "Contracts")
        Docs.folders.addDocument(ada, "Lease", Docs.pdf(), Docs.folders.addFolder(ada, "Signed", contracts))
        Docs.folders.addDocument(ada, "Offer", Docs.pdf())
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.settle(10) { Docs.listed(main, "Contracts", "Offer") }

        // The folder's sheet (a long press on its row), Delete, confirmed: the folder goes with what it holds.
        Docs.row(main, "Contracts").performLongClick()
        Journeys.settle(5) { ShadowDialog.getLatestDialog()?.isShowing == true }
        AccountSteps.tapRow(ShadowDialog.getLatestDialog()!!.requireViewById(R.id.list), "Delete")
        Journeys.tapInDialog("Delete")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { Docs.folders.folders.none { it.name == "Contracts" || it.name == "Signed" } })
        assertTrue(Docs.folders.documents(ada).map { it.data.documentName } == listOf("Offer"))
        assertTrue(Docs.names(main).toString(), Journeys.settle(20) { Docs.names(main) == listOf("Offer") })
    }

    @Test
    fun deleteAFolderFromItsSheetWithTheSdlSync() {
        val ada = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(ada, "business")
        Docs.online()
        Docs.folders.addFolder(ada, "Contracts")
        Docs.folders.addDocument(ada, "Offer", Docs.pdf())
        val main = Groups.mainWithGroups("ada@example.com")
        Journeys.settle(10) { Docs.listed(main, "Contracts", "Offer") }

        Docs.row(main, "Contracts").performLongClick()
        Journeys.settle(5) { ShadowDialog.getLatestDialog()?.isShowing == true }
        AccountSteps.tapRow(ShadowDialog.getLatestDialog()!!.requireViewById(R.id.list), "Delete")
        Journeys.tapInDialog("Delete")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { Docs.folders.folders.none { it.name == "Contracts" } })
        assertTrue(Docs.names(main).toString(), Journeys.settle(20) { Docs.names(main) == listOf("Offer") })
    }

    @Test
    fun duplicateFromTheItemSheet() {
        val ada = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(ada, "business")
        Docs.online()
        Docs.folders.addDocument(ada, "Lease", Docs.pdf(2))
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.settle(10) { Docs.listed(main, "Lease") }

        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Duplicate")
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()!!
        Invites.views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText("Lease copy")
        Journeys.tapInDialog("Duplicate")
        val documents = Docs.folders.systemFolder(ada, "Documents")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { documents.documents.map { it.data.documentName }.sorted() == listOf("Lease", "Lease copy") })
        val copy = documents.documents.single { it.data.documentName == "Lease copy" }
        assertTrue(copy.data.pageCount == "2")
        assertTrue(Journeys.settle(10) { Invites.stored(copy.id) != null })
        // The page shows the copy on its next refresh.
        Docs.pullToRefresh(main)
        assertTrue(Docs.names(main).toString(), Journeys.settle(10) { Docs.names(main).sorted() == listOf("Lease", "Lease copy") })
    }

    @Test
    fun archiveAndUnarchiveFromTheItemSheet() {
        val ada = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(ada, "business")
        Docs.online()
        val lease = Docs.folders.addDocument(ada, "Lease", Docs.pdf())
        Docs.folders.addDocument(ada, "Offer", Docs.pdf())
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.settle(10) { Docs.listed(main, "Lease") }

        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Archive")
        val archive = Docs.folders.systemFolder(ada, "Archive")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { Docs.folders.folderOf(lease) === archive })
        assertTrue(Docs.names(main).toString(), Journeys.settle(20) { Docs.names(main) == listOf("Offer") })

        // The Archive page lists it; its item sheet's Unarchive files it in Documents again.
        AccountSteps.openDrawerItem(main, "Archive")
        assertTrue(Docs.names(main).toString(), Journeys.settle(10) { Docs.names(main) == listOf("Lease") })
        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Unarchive")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { Docs.folders.folderOf(lease) === Docs.folders.systemFolder(ada, "Documents") })
        Docs.pullToRefresh(main)
        assertTrue(Docs.names(main).toString(), Journeys.settle(10) { Docs.names(main).isEmpty() })
    }
}
