package com.meltadex.app.documents

import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.StandIn
import java.io.File

/**
 * The item sheet's "Make available offline" switch fetches the document
 * from the stand-in and marks the app's stored copy as kept offline; the next online load of the
 * list (a pull) downloads its PDF, which the app keeps with the stored copy.
 */
@RunWith(AppRunner::class)
class OfflineJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun makeAvailableOfflineKeepsTheDocumentLocally() {
        val ada = Journeys.account()
        val lease = Docs.folders.addDocument(ada, "Lease", Docs.pdf())
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        fun stored() = Journeys.app<app.folders3.DocumentRepository>().findById(lease.id).blockingGet()
        assertTrue(!stored().availableOffline)

        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Make available offline")
        assertTrue(Journeys.settle(10) { stored().availableOffline })
        assertTrue(StandIn.calls.any { it.startsWith("GET /document/${lease.id} ") })

        Journeys.settle(10) { Docs.listed(main, "Lease") }
        Docs.pullToRefresh(main)
        fun kept() = stored().takeIf { it.isFileDownloaded }?.documentPath?.let(::File)?.takeIf { it.isFile }
        assertTrue(StandIn.calls.toString(), Journeys.settle(20) { Docs.listed(main, "Lease") && kept() != null })
        // A refresh's listing leaves the offline copy as it is: still offline, its PDF the stand-in's.
        Journeys.settle(3)
        assertTrue(stored().availableOffline)
        assertArrayEquals(Docs.pdf(), kept()!!.readBytes())
    }
}
