package com.meltadex.app.screen_decline

import android.widget.EditText
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.withRoles
import com.meltadex.app.signing.SigningSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import server.SigningCalls
import server.StandIn

/**
 * A signer declines a document she was invited to sign, with a reason: the editor opened
 * from the invite's link offers Decline to sign in its More menu; the decline screen names the
 * sender, the reason goes to the server with invite/decline, and the invite stands declined there.
 */
@RunWith(AppRunner::class)
class DeclineJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theReasonGoesWithTheDeclineAndTheInviteIsDeclined() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1)
        val editor = Invites.openAsInvitedTenant(owner, doc, doc.data.roles!![0].roleId)
        val invite = doc.data.fieldInvites!!.single()

        Journeys.tap(editor, R.id.more_button)
        SigningSteps.tapMenuItem("Decline to sign")
        val decline = Journeys.await<DeclineActivity>()
        val message = decline.requireViewById<EditText>(R.id.et_decline_message)
        assertTrue(message.hint.toString(), message.hint.contains("owner@example.com"))
        message.setText("The rent is wrong.")
        shadowOf(decline).clickMenuItem(R.id.invite_signers_send)
        Journeys.settle(3)

        assertEquals("declined", doc.data.fieldInvites!!.single().status)
        assertEquals("The rent is wrong.", StandIn.area<SigningCalls>().declines[invite.id])
        assertTrue(doc.history.any { it.event == "declined" })
        assertTrue(decline.isFinishing)
    }
}
