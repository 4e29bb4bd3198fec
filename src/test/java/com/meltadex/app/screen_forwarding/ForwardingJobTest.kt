package com.meltadex.app.screen_forwarding

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.documents.Docs
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.withFieldType
import com.meltadex.app.invite.withRoles
import com.meltadex.app.signing.SigningSteps
import com.meltadex.app.screen_forwarding.mvp.ForwardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * A signer forwards her signing invite to someone else: the editor opened from the
 * invite's link offers Forward in its More menu when the invite allows it (once her fields are
 * filled, as the link's signing goes on to finish first); the forwarding screen
 * sends the new signer's address with invite/reassign, the invite is then that signer's on the
 * server, who finds the document among theirs; the screen fetches the document again and closes.
 */
@RunWith(AppRunner::class)
class ForwardingJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theInviteGoesToTheNewSigner() {
        val carol = Journeys.account("carol@example.com", "secret-3")
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1).withFieldType("checkbox")
        // The owner lets the signer forward the invite.
        val editor = Invites.openAsInvitedTenant(owner, doc, doc.data.roles!![0].roleId) { invited ->
            invited.copy(fieldInvites = invited.fieldInvites!!.map { it.copy(reassign = true) })
        }
        // Opened from the link, the menu offers Forward once her fields are filled.
        Invites.views(editor.window.decorView).first { it.tag == doc.data.fields!!.single().id }.performClick()
        Journeys.settle(2)
        Journeys.tapInDialog("No")

        Journeys.tap(editor, R.id.more_button)
        assertTrue(SigningSteps.tapMenuItem("Forward").containsAll(listOf("Finish signing", "Decline to sign")))
        val forward = Journeys.await<ForwardingActivity>()
        val input = forward.requireViewById<EditText>(R.id.et_chip_view)
        input.setText("carol@example.com")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Journeys.settle(1)
        Journeys.tap(forward, R.id.fab_forwarding_add_email)
        Journeys.settle(10) { doc.data.fieldInvites!!.single().email == "carol@example.com" }

        assertEquals(listOf("carol@example.com"), doc.data.fieldInvites!!.map { it.email })
        assertTrue(Docs.folders.documents(carol).contains(doc))
        assertTrue(editor.isFinishing)
        // The screen fetches the document again, leaves "Sending invite…" and closes; her copy of
        // the document now holds the new signer's invite instead of hers.
        Journeys.settle(10) { forward.isFinishing }
        val progress = forward.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>()
            .mapNotNull { it.dialog?.takeIf { d -> d.isShowing }?.window?.decorView }.flatMap { Journeys.texts(it) }
        assertFalse(progress.toString(), progress.contains(forward.getString(R.string.invite_signers_sending_invite)))
        assertTrue(forward.isFinishing)
        assertEquals(listOf("carol@example.com"), Invites.stored(doc.id)!!.fieldInvites.map { it.email })
    }

    /** Opened from her Documents list (the row's Sign document), the editor's menu offers Forward and Decline to sign as from the link. */
    @Test
    fun fromTheListTheMenuOffersForwardAndDecline() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1).withFieldType("checkbox")
        Invites.inviteTenant(owner, doc, doc.data.roles!![0].roleId) { invited ->
            invited.copy(fieldInvites = invited.fieldInvites!!.map { it.copy(reassign = true) })
        }
        val editor = Invites.signFromList("Lease").second
        Invites.views(editor.window.decorView).first { it.tag == doc.data.fields!!.single().id }.performClick()
        Journeys.settle(2)
        Journeys.tapInDialog("No")

        Journeys.tap(editor, R.id.more_button)
        assertTrue(SigningSteps.tapMenuItem("Forward").containsAll(listOf("Finish signing", "Decline to sign")))
        Journeys.await<ForwardingActivity>()
    }
}
