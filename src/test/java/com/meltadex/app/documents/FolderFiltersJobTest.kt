package com.meltadex.app.documents

import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.StandIn

/**
 * The Documents toolbar's filter sheet narrows the list to a signing status and sorts it;
 * the list shows what the stand-in answers for the chosen filter and order.
 */
@RunWith(AppRunner::class)
class FolderFiltersJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun filterBySigningStatusThenSortByName() {
        val ada = Journeys.account()
        val bob = Journeys.account("bob@example.com", "secret-2")
        val folders = Docs.folders
        folders.invite(folders.addDocument(ada, "Lease", Docs.pdf()), "carol@example.com")
        folders.addDocument(ada, "Will", Docs.pdf())
        folders.invite(folders.addDocument(ada, "Receipt", Docs.pdf()), "dan@example.com", status = "fulfilled")
        folders.invite(folders.addDocument(bob, "Offer", Docs.pdf()), "ada@example.com")
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        assertEquals(setOf("Lease", "Will", "Receipt", "Offer"), Docs.names(main).toSet())

        Journeys.tap(main, R.id.action_filter)
        Journeys.tapInDialog(main.getString(R.string.sort_sheet_waiting_for_me))
        Journeys.tapInDialog(main.getString(R.string.j16_apply))
        assertTrue(Journeys.settle(10) { Docs.names(main) == listOf("Offer") })
        assertTrue(StandIn.calls.any { "filters=signing-status&filter-values=waiting-for-me" in it })

        Journeys.tap(main, R.id.action_filter)
        Journeys.tapInDialog(main.getString(R.string.sort_sheet_show_all))
        Journeys.tapInDialog(main.getString(R.string.sort_sheet_document_name))
        Journeys.tapInDialog(main.getString(R.string.j16_apply))
        // The code asks for names in descending order.
        assertTrue(Journeys.settle(10) { Docs.names(main) == listOf("Will", "Receipt", "Offer", "Lease") })
    }
}
