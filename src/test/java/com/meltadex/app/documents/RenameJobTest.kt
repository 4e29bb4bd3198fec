package com.meltadex.app.documents

import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.invite.Invites
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.BillingCalls
import server.StandIn

/**
 * Rename on a document's item sheet and on a folder's sheet (a long press on its row):
 * the name typed in is the name on the stand-in, in the app's storage and in the list (with no refresh).
 */
@RunWith(AppRunner::class)
class RenameJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun renameADocumentAndAFolder() {
        val ada = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(ada, "business")
        Docs.online()
        val contracts = Docs.folders.addFolder(ada, "Contracts")
        val lease = Docs.folders.addDocument(ada, "Lease", Docs.pdf())
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.settle(10) { Docs.listed(main, "Lease", "Contracts") }

        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Rename")
        typeName("Lease 2025")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { lease.data.documentName == "Lease 2025" })
        assertTrue(Journeys.settle(10) { Invites.stored(lease.id)?.name == "Lease 2025" })

        Docs.row(main, "Contracts").performLongClick()
        AccountSteps.tapRow(sheet(main).dialog!!.requireViewById(R.id.list), "Rename")
        typeName("Signed contracts")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { contracts.name == "Signed contracts" })

        // The list shows both new names with no pull to refresh.
        assertTrue(Docs.names(main).toString(), Journeys.settle(10) { Docs.names(main).containsAll(listOf("Lease 2025", "Signed contracts")) })
    }

    @Test
    fun aFolderIsNotRenamedAfterASibling() {
        val ada = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(ada, "business")
        Docs.online()
        val contracts = Docs.folders.addFolder(ada, "Contracts")
        Docs.folders.addFolder(ada, "Offers")
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.settle(10) { Docs.listed(main, "Contracts") }

        Docs.row(main, "Contracts").performLongClick()
        AccountSteps.tapRow(sheet(main).dialog!!.requireViewById(R.id.list), "Rename")
        typeName("Offers")
        assertTrue(Journeys.settle(5) { Journeys.toast() == "A folder named Offers already exists here." })
        assertEquals("Contracts", contracts.name)
        assertTrue(StandIn.calls.none { it.startsWith("PUT /user/folder") })
    }

    /** The rename dialog: the name typed in its field, then its Rename button. */
    private fun typeName(name: String) {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()!!
        Invites.views(dialog.window!!.decorView).filterIsInstance<EditText>().singleOrNull()?.setText(name)
            ?: error("no name field: " + Journeys.texts(dialog.window!!.decorView))
        Journeys.tapInDialog("Rename")
    }

    /** The sheet shown over the main screen's page. */
    private fun sheet(main: MainActivityMVVM): DialogFragment {
        fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        Journeys.settle(5) { all(main.supportFragmentManager.fragments).any { it is DialogFragment && it.dialog?.isShowing == true } }
        return all(main.supportFragmentManager.fragments).filterIsInstance<DialogFragment>().last { it.dialog?.isShowing == true }
    }
}
