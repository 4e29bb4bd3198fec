package com.meltadex.app.documents

import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.invite.Invites
import com.meltadex.app.screen_move.mvvm.MoveActivityMVVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.BillingCalls
import server.StandIn

/**
 * The item sheet's Move opens the folder selection; the folder picked there and Move
 * files the document in it on the stand-in, and the Documents page no longer lists it.
 */
@RunWith(AppRunner::class)
class MoveJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun documentMovesIntoAFolder() {
        val ada = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(ada, "business")
        Docs.online()
        val contracts = Docs.folders.addFolder(ada, "Contracts")
        val lease = Docs.folders.addDocument(ada, "Lease", Docs.pdf())
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.settle(10) { Docs.listed(main, "Lease") }

        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Move")
        val move = Journeys.await<MoveActivityMVVM>()
        Docs.moveInto(move, "Contracts")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { move.isFinishing })
        assertEquals(contracts, Docs.folders.folderOf(lease))
        AccountSteps.returnResult(main, move)
        assertTrue(Docs.names(main).toString(), Journeys.settle(10) { "Lease" !in Docs.names(main) })
    }
}
