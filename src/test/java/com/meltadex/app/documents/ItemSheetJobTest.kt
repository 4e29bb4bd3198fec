package com.meltadex.app.documents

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

/** Job 20 (delete): the item sheet's Delete removes the document from the stand-in and from the list. */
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
}
