package com.meltadex.app.documents

import android.graphics.Rect
import android.view.View
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import com.meltadex.app.screen_doc_info.logic.DocumentInfoActivity
import com.meltadex.network.responses.document.Attachment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.StandIn

/**
 * The More button of a document's row opens DocumentInfoActivity, which shows the
 * document's name, its signing status and its signers as the stand-in holds them, and (each block
 * opened by a tap on its header) the attachments and the history of the document.
 */
@RunWith(AppRunner::class)
class DocumentInfoJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun infoShowsStatusAndSigners() {
        val ada = Journeys.account()
        val lease = Docs.folders.addDocument(ada, "Lease", Docs.pdf())
        Docs.folders.invite(lease, "bob@example.com")
        lease.data = lease.data.copy(attachments = listOf(Attachment(
            "att-1", ada.id, 1, 100, 40, 10, 10, 0.0, 1L, "deposit-receipt.png", "att-1.png", "png", "image/png", 120L,
            "Receipt", null, "att-1", 1L, ada.email,
        )))
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        fun row() = Invites.views(main.window.decorView).firstOrNull { it.id == R.id.document_entity_view && it.isShown && "Lease" in Journeys.texts(it) }
        Journeys.settle(10) { row()?.requireViewById<View>(R.id.icon_more)?.getGlobalVisibleRect(Rect()) == true }

        Invites.tap(row()!!.requireViewById<View>(R.id.icon_more))
        val info = Journeys.await<DocumentInfoActivity>()
        Journeys.settle(5) { "bob@example.com" in Journeys.texts(info.window.decorView) }

        val shown = Journeys.texts(info.window.decorView)
        assertEquals("Lease", shown.first())
        assertTrue(shown.containsAll(listOf("Waiting for others", "Signers", "bob@example.com")))
        assertTrue(StandIn.calls.any { it.startsWith("GET /document/${lease.id}?") })
        assertEquals(listOf("bob@example.com"), Invites.stored(lease.id)!!.fieldInvites.map { it.email })
        // The Attachments block opens when its header is tapped.
        Invites.tap(info.requireViewById<View>(R.id.di_attachments_block).requireViewById<View>(R.id.ll_static_part_in_document_info_base_block))
        assertTrue(Journeys.settle(5) { "deposit-receipt.png" in Journeys.texts(info.window.decorView) })
        // The History block, opened by a tap on its header, loads the document's history from the stand-in.
        Invites.tap(info.requireViewById<View>(R.id.di_history_block).requireViewById<View>(R.id.ll_static_part_in_document_info_base_block))
        assertTrue(Journeys.settle(5) { Journeys.texts(info.window.decorView).any { it == "ada@example.com\ncreated_document" } })
        assertTrue(StandIn.calls.any { it.startsWith("GET /document/${lease.id}/history") })
    }
}
