package com.meltadex.app.documents

import androidx.appcompat.widget.Toolbar
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.app
import com.meltadex.app.invite.withRoles
import com.meltadex.network.responses.document.routings.RoutingData
import com.meltadex.network.responses.document.routings.RoutingDetail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.StandIn

/**
 * The Documents page after sign-in lists the account's folders and documents from the
 * stand-in, keeps what it listed in the app's local store, refreshes on a pull, opens a folder and
 * comes back; a long folder is listed page by page as it is scrolled; a list whose last page came
 * back short asks for no further page.
 */
@RunWith(AppRunner::class)
class DocumentsJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun listRefreshOpenAFolderAndComeBack() {
        val account = Journeys.account()
        val contracts = Docs.folders.addFolder(account, "Contracts")
        val lease = Docs.folders.addDocument(account, "Lease", Docs.pdf(2))
        Docs.folders.addDocument(account, "Deed", Docs.pdf(), contracts)
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")

        assertEquals(listOf("Contracts", "Lease"), Docs.names(main))
        assertEquals("Lease", app<app.folders3.DocumentRepository>().findById(lease.id).blockingGet().name)

        // A document uploaded elsewhere shows after a pull to refresh.
        Docs.folders.addDocument(account, "Invoice", Docs.pdf())
        Docs.pullToRefresh(main)
        assertTrue(Journeys.settle(10) { "Invoice" in Docs.names(main) })

        Journeys.tapText(main, "Contracts")
        assertTrue(Journeys.settle(10) { Docs.names(main) == listOf("Deed") })
        assertEquals("Contracts", Docs.page(main).findViewById<Toolbar>(R.id.toolbar)!!.title)

        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(Journeys.settle(5) { Docs.names(main).toSet() == setOf("Contracts", "Lease", "Invoice") })
    }

    @Test
    fun aListWhoseFirstPageCameBackShortAsksForNoFurtherPage() {
        val main = signedInWithForms(3)
        assertEquals(3, (Docs.list(main).adapter as document3.FolderListAdapter).countDocuments())
        // The first page came back short: the idle list asks for no page after it, its calls stay still.
        val calls = StandIn.calls.size
        Journeys.settle(3)
        assertEquals(StandIn.calls.toString(), calls, StandIn.calls.size)
        assertTrue(StandIn.calls.toString(), StandIn.calls.none { "offset=3" in it })
    }

    @Test
    fun aLongFolderIsListedPageByPageAsItScrolls() {
        val main = signedInWithForms(25)
        val list = Docs.list(main)
        fun listed() = (list.adapter as document3.FolderListAdapter).countDocuments()
        assertEquals(20, listed())

        // Scrolled to its end, the list asks for the next page, from the 20 it shows.
        repeat(10) { list.scrollBy(0, list.height); Journeys.settle(0) }
        assertTrue(Journeys.settle(10) { listed() == 25 })
        assertTrue(StandIn.calls.any { "limit=20&offset=20" in it })
        // That page came back short: scrolled on to the end, the list asks for none past it.
        repeat(3) { list.scrollBy(0, list.height); Journeys.settle(0) }
        Journeys.settle(2)
        assertTrue(StandIn.calls.toString(), StandIn.calls.none { "offset=25" in it })
    }

    @Test
    fun aRefreshKeepsTheContactsOfADocumentsRoles() {
        val account = Journeys.account()
        val lease = Docs.folders.addDocument(account, "Lease", Docs.pdf()).withRoles("Tenant" to 1, "Landlord" to 2)
        // The server's routing lists the tenant's step only.
        val tenant = lease.data.roles!!.first()
        lease.data = lease.data.copy(routingDetails = listOf(RoutingDetail(lease.id, listOf(RoutingData(tenant.roleId, tenant.name, 1, null)))))
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        // The tenant's address, kept in the app's role store as the invite screens keep it.
        val roles = app<app.signing.role.RoleRepository>()
        roles.saveRoleContacts(listOf(app.signing.role.RoleContactData(tenant.roleId, lease.id, recipientContact = "tenant@example.com", recipientName = "Tenant"))).blockingAwait()

        Docs.folders.addDocument(account, "Invoice", Docs.pdf())
        Docs.pullToRefresh(main)
        assertTrue(Journeys.settle(10) { "Invoice" in Docs.names(main) })
        Journeys.settle(2)
        assertEquals(listOf("tenant@example.com"), roles.getRoleContacts(lease.id).blockingGet().map { it.recipientContact })
    }

    /** Ada, online, signed in with [count] documents (Form 1, Form 2, ...) in her Documents folder. */
    private fun signedInWithForms(count: Int) = Journeys.account().let { account ->
        repeat(count) { Docs.folders.addDocument(account, "Form ${it + 1}", Docs.pdf()) }
        Docs.online()
        Journeys.signIn("ada@example.com", "secret-1")
    }
}
