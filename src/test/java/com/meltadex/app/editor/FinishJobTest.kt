package com.meltadex.app.editor

import com.meltadex.app.invite.withFieldType
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.documents.Docs
import com.meltadex.app.editor.view.instrument_bar.InstrumentPanelView
import com.meltadex.app.invite.Invites
import com.meltadex.app.signing.SigningSteps
import com.meltadex.app.invite.withRoles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowDialog
import server.FolderCalls
import server.StandIn

/**
 * A signer ticks the document's checkbox field in the editor opened from the invite's
 * link; Done finishes the signing and the tick reaches the document on the stand-in; Back and
 * Discard instead drop the tick and close the editor. The owner's Done offers her document's
 * menu (and offers it again after Back on it); her More, Close and discard changes, Discard leaves
 * a field she added unsaved.
 */
@RunWith(AppRunner::class)
class FinishJobTest {
    @After
    fun stopApp() = stopKoin()

    /** The signer's editor with the checkbox field ticked. */
    private fun tickInEditor(): Pair<FolderCalls.Doc, EditorActivity> {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1).withFieldType("checkbox")
        val field = doc.data.fields!!.single()
        val screen = Invites.openAsInvitedTenant(owner, doc, doc.data.roles!![0].roleId)
        Invites.views(screen.window.decorView).first { it.tag == field.id }.performClick()
        Journeys.settle(2)
        return doc to screen
    }

    @Test
    fun doneSendsTheTickToTheDocument() {
        val (doc, editor) = tickInEditor()
        Journeys.tap(editor, R.id.done_button)
        Journeys.settle(10) { !doc.data.checks.isNullOrEmpty() }

        assertTrue(StandIn.calls.any { it.startsWith("PUT /document/${doc.id} -> 200") })
        assertEquals("tenant@example.com", doc.data.checks!!.single().email)
        assertTrue(editor.isFinishing)
    }

    @Test
    fun backAndDiscardDropTheTick() {
        val (doc, editor) = tickInEditor()
        // The filled document asks whether editing is done; No keeps the signer in the editor.
        Journeys.tapInDialog("No")
        editor.onBackPressedDispatcher.onBackPressed()
        Journeys.settle(2)
        assertTrue("Discard changes?" in Journeys.texts(ShadowDialog.getLatestDialog().window!!.decorView))
        Journeys.tapInDialog("Discard")
        Journeys.settle(10) { editor.isFinishing }

        assertTrue(editor.isFinishing)
        assertFalse(StandIn.calls.any { it.startsWith("PUT /document/${doc.id}") })
        assertTrue(doc.data.checks.isNullOrEmpty())
        assertTrue(Invites.stored(doc.id)?.tools.isNullOrEmpty())
    }

    @Test
    fun theOwnersDoneMenuShowsAgainAfterBack() {
        Invites.document(Invites.owner(), "Lease").withRoles("Tenant" to 1)
        val editor = Docs.ownersEditor("owner@example.com")
        // A document she may send: Done says Send and offers the invite.
        assertEquals("Send", Journeys.text(editor, R.id.done_button))
        repeat(2) {
            Journeys.tap(editor, R.id.done_button)
            assertEquals(listOf("Are you done editing?", "Send invite"), Journeys.texts(SigningSteps.dialog(editor)))
            ShadowDialog.getLatestDialog().onBackPressed()
            Journeys.settle(2)
        }
    }

    @Test
    fun closeAndDiscardLeavesTheOwnersNewFieldUnsaved() {
        val doc = Invites.document(Invites.owner(), "Lease").withRoles("Tenant" to 1)
        val editor = Docs.ownersEditor("owner@example.com")
        editor.findViewById<InstrumentPanelView>(R.id.instrument_panel)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Journeys.settle(3)
        Journeys.tap(editor, R.id.more_button)
        SigningSteps.tapMenuItem("Close and discard changes")
        Journeys.tapInDialog("Discard")
        Journeys.settle(10) { editor.isFinishing }

        assertTrue(editor.isFinishing)
        assertFalse(StandIn.calls.any { it.startsWith("PUT /document/${doc.id}") })
        assertEquals(1, doc.data.fields!!.size)
    }
}
