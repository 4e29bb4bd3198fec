package com.meltadex.app.screen_decline

import android.widget.EditText
import app.navigation.route.DeclineToSignRoute
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.documents.Docs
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
 * Job 48: a signer declines a document she was invited to sign, with a reason: the decline screen
 * (as the editor's Decline to sign opens it) names the sender, the reason goes to the server with
 * invite/decline, and the invite stands declined there.
 */
@RunWith(AppRunner::class)
class DeclineJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theReasonGoesWithTheDeclineAndTheInviteIsDeclined() {
        val bob = Journeys.account("bob@example.com", "secret-2")
        Journeys.account("ada@example.com", "secret-1")
        val doc = Docs.folders.addDocument(bob, "Lease", Docs.pdf())
        val invite = Docs.folders.invite(doc, "ada@example.com")
        val main = Journeys.signIn("ada@example.com", "secret-1")
        assertTrue(Docs.names(main).contains("Lease"))

        main.routeTo(DeclineToSignRoute(DeclineInviteExtras.DocumentDeclineInviteExtras(documentId = doc.id)))
        val decline = Journeys.await<DeclineActivity>()
        val message = decline.requireViewById<EditText>(R.id.et_decline_message)
        assertTrue(message.hint.toString(), message.hint.contains("bob@example.com"))
        message.setText("The rent is wrong.")
        shadowOf(decline).clickMenuItem(R.id.invite_signers_send)
        Journeys.settle(3)

        assertEquals("declined", doc.data.fieldInvites!!.single().status)
        assertEquals("The rent is wrong.", StandIn.area<SigningCalls>().declines[invite.id])
        assertTrue(doc.history.any { it.event == "declined" })
        assertTrue(decline.isFinishing)
    }
}
