package com.meltadex.app.editor

import android.app.Activity
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.withRoles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.FolderCalls
import server.StandIn

/**
 * Job 46: a signer ticks the document's checkbox field in the editor opened from the invite's
 * link; Done finishes the signing and the tick reaches the document on the stand-in.
 */
@RunWith(AppRunner::class)
class FinishJobTest {
    @After
    fun stopApp() = stopKoin()

    /** The signer's editor with the checkbox field ticked. */
    private fun tickInEditor(): Pair<FolderCalls.Doc, Activity> {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1)
        doc.data = doc.data.copy(fields = doc.data.fields!!.map { it.copy(type = "checkbox") })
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
    }
}
