package com.meltadex.app.groups

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.documents.Docs
import com.meltadex.app.screen_main.fragment.document_groups_mvvm.create_dg.CreateDocumentGroupActivity
import com.meltadex.app.screen_main.fragment.document_groups_mvvm.group_details.GroupDetailsActivity
import com.meltadex.app.screen_select_documents.SelectDocumentsActivity
import com.meltadex.app.invite.Invites
import com.meltadex.app.signing.SigningSteps
import com.meltadex.screen_custom_paywalls.CustomPaywallActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowDialog
import server.BillingCalls
import server.StandIn

/**
 * With the SDL sync experiment on (from the app's next start) and the premium plan, the
 * drawer's Document Groups page lists the account's groups from the stand-in, and a group opens
 * its details with its documents; its add button makes a new group of a document kept offline;
 * a group's row in Documents is deleted from its item sheet (moved to the Trash Bin).
 */
@RunWith(AppRunner::class)
class DocumentGroupsJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theGroupsPageListsTheGroupsAndOpensOne() {
        val ada = Journeys.account()
        // Document groups come with the premium plan.
        StandIn.area<BillingCalls>().givePlan(ada, "premium")
        val lease = Docs.folders.addDocument(ada, "Lease", Docs.pdf())
        synchronized(StandIn.lock) { Groups.groups.create(ada, "Move-in", listOf(lease.id)) }

        val list = Groups.groupsPage(Groups.mainWithGroups(ada.email))
        assertEquals("Move-in", AccountSteps.rows(list).single().first())
        assertTrue(AccountSteps.rows(list).single()[1].startsWith("1 document"))

        AccountSteps.tapRow(list, "Move-in")
        val details = Journeys.await<GroupDetailsActivity>()
        Journeys.settle(5) { "Lease" in Journeys.texts(details.requireViewById(R.id.rv_documents_in_group)) }
        assertEquals("Move-in", details.requireViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(Journeys.texts(details.requireViewById(R.id.rv_documents_in_group)).contains("Lease"))
        assertTrue(StandIn.calls.any { it.startsWith("GET /documentgroup/") && it.endsWith("200") })
    }

    @Test
    fun aGroupIsCreatedFromADocument() {
        val ada = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(ada, "premium")
        val lease = Docs.folders.addDocument(ada, "Lease", Docs.pdf())
        Docs.online()
        val main = Groups.mainWithGroups(ada.email)
        // A new group takes only documents kept offline: Lease's item sheet makes it so.
        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Make available offline")
        Journeys.settle(10) { StandIn.calls.any { it.startsWith("GET /document/${lease.id} ") } }
        Journeys.settle(3)
        Groups.groupsPage(main)
        main.requireViewById<View>(R.id.fab_add_dg).performClick()
        val create = Journeys.await<CreateDocumentGroupActivity>().also { Journeys.settle(2) }

        // Add documents: the Documents folder, Lease, its name confirmed; then Create group.
        create.requireViewById<View>(R.id.btn_add_documents).performClick()
        val started = SigningSteps.startedForResult(create)
        val select = SigningSteps.open<SelectDocumentsActivity>(started)
        Journeys.settle(5) { "Documents" in Journeys.texts(select.window.decorView) }
        AccountSteps.tapText(select.window.decorView, "Documents")
        Journeys.settle(5) { "Lease" in Journeys.texts(select.window.decorView) }
        AccountSteps.tapText(select.window.decorView, "Lease")
        SigningSteps.tapText(SigningSteps.dialog(select), "OK")
        SigningSteps.returnResult(create, started, select)
        create.requireViewById<View>(R.id.action_footer).requireViewById<View>(R.id.first_button).performClick()
        Journeys.settle(8) { Groups.groups.groups.isNotEmpty() }

        // The stand-in holds the group of Lease under the offered name; the app says so and opens it.
        val group = Groups.groups.groups.single()
        assertEquals("New document group" to listOf("Lease"), group.name to group.documents.map { it.data.documentName })
        Journeys.settle(5) { runCatching { SigningSteps.dialog(create) }.isSuccess }
        assertTrue("Your group was created" in Journeys.texts(SigningSteps.dialog(create)))
        SigningSteps.tapText(SigningSteps.dialog(create), "OK")
        val details = Journeys.await<GroupDetailsActivity>()
        Journeys.settle(5) { "Lease" in Journeys.texts(details.requireViewById(R.id.rv_documents_in_group)) }
        assertEquals("New document group", details.requireViewById<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun aGroupIsDeletedFromItsSheetInDocuments() {
        val ada = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(ada, "premium")
        val lease = Docs.folders.addDocument(ada, "Lease", Docs.pdf())
        val group = synchronized(StandIn.lock) { Groups.groups.create(ada, "Move-in", listOf(lease.id), Docs.folders.systemFolder(ada, "Documents")) }
        Docs.online()
        val main = Groups.mainWithGroups(ada.email)

        // The Documents page lists the group's row (Lease's row names its group too); its sheet's Delete, confirmed.
        fun rows() = Invites.shown(main, R.id.document_entity_view).filter { Journeys.texts(it).firstOrNull() == "Move-in" }
        assertTrue(Journeys.texts(main.window.decorView).toString(), Journeys.settle(10) { rows().isNotEmpty() })
        Invites.tap(rows().single())
        val sheet = AccountSteps.dialog(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!.childFragmentManager)
        AccountSteps.tapRow(sheet.dialog!!.requireViewById(R.id.list), "Delete")
        Journeys.settle(5) { ShadowDialog.getLatestDialog()?.isShowing == true }
        Journeys.tapInDialog("Delete")

        // The stand-in files the group in the Trash Bin; the row and the groups page no longer show it.
        val trash = Docs.folders.systemFolder(ada, "Trash Bin")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { group.folder === trash })
        assertTrue(Journeys.settle(5) { rows().isEmpty() })
        val list = Groups.groupsPage(main)
        Journeys.settle(5) { StandIn.calls.any { it.startsWith("GET /user/valmelix") } }
        assertTrue(AccountSteps.rows(list).isEmpty())
    }

    @Test
    fun withoutAPlanWithGroupsThePaywallShows() {
        val ada = Journeys.account()
        AccountSteps.openDrawerItem(Groups.mainWithGroups(ada.email), "Document Groups")

        // The account has no plan: the document groups paywall shows and no group is asked for.
        val paywall = Journeys.nextScreen()
        assertTrue(paywall is CustomPaywallActivity)
        assertTrue(Journeys.texts(paywall.window.decorView).contains(paywall.getString(R.string.paywall_header_doc_group_title)))
        assertTrue(StandIn.calls.none { it.startsWith("GET /user/valmelix") })
    }
}
