package com.meltadex.app.editor

import com.meltadex.app.invite.withFieldType
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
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
 * Job 46: a signer ticks the document's checkbox field in the editor opened from the invite's
 * link; Done finishes the signing and the tick reaches the document on the stand-in; Back and
 * Discard instead drop the tick and close the editor.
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
}
