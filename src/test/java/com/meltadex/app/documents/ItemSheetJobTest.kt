package com.meltadex.app.documents

import android.widget.EditText
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.BillingCalls
import server.StandIn

/** Job 20: the item sheet's Duplicate and Delete, on the stand-in, in the app's storage and in the list. */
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
        Journeys.settle(10) { "Lease" in Docs.names(main) }

        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Delete")
        Journeys.tapInDialog("Delete")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { Docs.folders.documents(ada).map { it.data.documentName } == listOf("Offer") })
        assertTrue(Docs.names(main).toString(), Journeys.settle(10) { Docs.names(main) == listOf("Offer") })
    }

    @Test
    fun duplicateFromTheItemSheet() {
        val ada = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(ada, "business")
        Docs.online()
        Docs.folders.addDocument(ada, "Lease", Docs.pdf(2))
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.settle(10) { "Lease" in Docs.names(main) }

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
}
