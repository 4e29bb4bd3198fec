package com.meltadex.app.documents

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.invite.Invites
import com.meltadex.app.screen_move.mvvm.MoveActivityMVVM
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.BillingCalls
import server.StandIn

/**
 * A document deleted from the Documents page shows on the drawer's Trash Bin page with the
 * ones trashed before; one is restored to Documents, one deleted for good, and the rest go with
 * Empty trash. The Documents page lists the restored one with no refresh.
 */
@RunWith(AppRunner::class)
class TrashJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun restoreDeleteAndEmptyTheTrash() {
        val ada = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(ada, "business")
        Docs.online()
        val trash = Docs.folders.systemFolder(ada, "Trash Bin")
        val documents = Docs.folders.systemFolder(ada, "Documents")
        val lease = Docs.folders.addDocument(ada, "Lease", Docs.pdf())
        Docs.folders.addDocument(ada, "Offer", Docs.pdf(), trash)
        Docs.folders.addDocument(ada, "Draft", Docs.pdf(), trash)
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.settle(10) { Docs.listed(main, "Lease") }
        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Delete")
        Journeys.tapInDialog("Delete")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { Docs.folders.folderOf(lease) === trash })

        AccountSteps.openDrawerItem(main, "Trash Bin")
        assertTrue(Docs.names(main).toString(), Journeys.settle(10) { Docs.names(main).sorted() == listOf("Draft", "Lease", "Offer") })

        // Restore to: the folder picked in the folder selection, Documents.
        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Restore to")
        val move = Journeys.await<MoveActivityMVVM>()
        Journeys.settle(5)
        Journeys.tapText(move, "Documents")
        Journeys.settle(5)
        Invites.tap(move.requireViewById<View>(R.id.footer_actions).requireViewById<View>(R.id.first_button))
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { Docs.folders.folderOf(lease) === documents })
        AccountSteps.returnResult(main, move)
        assertTrue(Docs.names(main).toString(), Journeys.settle(10) { Docs.names(main).sorted() == listOf("Draft", "Offer") })

        Invites.sheetAction(main, Invites.openItemSheet(main, "Offer"), "Delete permanently")
        val confirm = Journeys.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog()!!.window!!.decorView)
        assertTrue(confirm.toString(), "Offer will be deleted permanently." in confirm)
        Journeys.tapInDialog("Delete")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { trash.documents.map { it.data.documentName } == listOf("Draft") })
        assertTrue(Docs.names(main).toString(), Journeys.settle(10) { Docs.names(main) == listOf("Draft") })

        // The page's toolbar item Empty trash, confirmed.
        Docs.page(main).findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_empty_trash, 0)
        Journeys.settle(1)
        Journeys.tapInDialog("Empty")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { trash.documents.isEmpty() })
        Docs.pullToRefresh(main)
        assertTrue(Docs.names(main).toString(), Journeys.settle(10) { Docs.names(main).isEmpty() })
        assertTrue(Docs.folders.documents(ada).map { it.data.documentName } == listOf("Lease"))
        // The Documents page, opened again from the drawer, lists the restored document with no pull.
        AccountSteps.openDrawerItem(main, "Documents")
        assertTrue(Docs.names(main).toString(), Journeys.settle(5) { Docs.names(main) == listOf("Lease") })
    }
}
