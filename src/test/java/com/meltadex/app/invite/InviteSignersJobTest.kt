package com.meltadex.app.invite

import com.google.android.material.chip.Chip
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.documents.Docs
import com.meltadex.app.signing.SigningSteps
import com.meltadex.screen_invite_signers.invite.activity.InviteSignersActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import server.StandIn

/**
 * Invite signers from the document's item sheet. Role-based: each role of the document's
 * fields gets a signer, step by step; free-form: a document without fields goes to the addresses
 * typed in. The owner's editor, Done, Send invite opens the same steps.
 */
@RunWith(AppRunner::class)
class InviteSignersJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun twoSignersInTheirSigningOrderAreInvitedAndTheDocumentWaitsForThem() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1, "Landlord" to 2)
        val main = Journeys.signIn(owner.email, "secret-1")

        val invite = Invites.openInvite(main, "Lease")
        // One step per signing order, each with its role's signer to fill in.
        assertEquals(listOf("Step 1", "Tenant", "Step 2", "Landlord"), Journeys.texts(invite.window.decorView).filter { it.startsWith("Step") || it == "Tenant" || it == "Landlord" })
        Invites.enter(invite, Invites.shown(invite, R.id.hint_view)[0], "tenant@example.com")
        Invites.enter(invite, Invites.shown(invite, R.id.hint_view)[0], "landlord@example.com")
        Invites.send(invite)

        // The stand-in keeps both invites: the first step's signer is asked now, the second's after.
        val sent = doc.data.fieldInvites!!.associate { it.role to (it.email to it.status) }
        assertEquals(mapOf("Tenant" to ("tenant@example.com" to "pending"), "Landlord" to ("landlord@example.com" to "created")), sent)
        assertEquals(listOf("tenant@example.com"), Invites.outbox.filter { it.kind == "invite" }.map { it.to })
        // The app's copy of the document has the invites, so it shows as waiting for the signers.
        Journeys.settle(5) { Invites.stored(doc.id)?.fieldInvites?.size == 2 }
        assertEquals(2, Invites.stored(doc.id)!!.fieldInvites.size)
        assertTrue(invite.isFinishing)
        AccountSteps.returnResult(main, invite)
    }

    @Test
    fun aSignerWithoutAnEmailIsRefusedBeforeAnythingIsSent() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1, "Landlord" to 2)
        val main = Journeys.signIn(owner.email, "secret-1")

        val invite = Invites.openInvite(main, "Lease")
        Invites.enter(invite, Invites.shown(invite, R.id.hint_view)[0], "tenant@example.com")
        Invites.send(invite)

        // The screen stays, the landlord still without an address.
        assertFalse(invite.isFinishing)
        val shown = Journeys.texts(invite.window.decorView)
        assertEquals(listOf("Landlord", "Email"), shown.subList(shown.indexOf("Landlord"), shown.indexOf("Landlord") + 2))
        assertTrue(doc.data.fieldInvites.isNullOrEmpty())
        assertTrue(StandIn.calls.none { "/invite" in it })
        assertTrue(Invites.outbox.none { it.kind == "invite" })
    }

    @Test
    fun anAddressRepeatedInOtherLetterCaseIsRefused() {
        // Tenant@example.com is tenant@example.com again: the second signer of the step keeps no address, nothing is sent.
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1, "Landlord" to 1)
        val main = Journeys.signIn(owner.email, "secret-1")

        val invite = Invites.openInvite(main, "Lease")
        Invites.enter(invite, Invites.shown(invite, R.id.hint_view)[0], "tenant@example.com")
        Invites.enter(invite, Invites.shown(invite, R.id.hint_view)[0], "Tenant@example.com")
        assertEquals("Signers in the same step need to have different email addresses.", Journeys.toast())
        Invites.send(invite)

        assertFalse(invite.isFinishing)
        assertEquals(listOf("tenant@example.com"), Invites.filledIn(invite))
        assertTrue(doc.data.fieldInvites.isNullOrEmpty())
        assertTrue(StandIn.calls.none { "/invite" in it })
        assertTrue(Invites.outbox.none { it.kind == "invite" })
    }

    /** Two roles that sign together make one step: Add step gives a second, its remove button takes it away again. */
    @Test
    fun anAddedStepThatIsRemovedLeavesTheScreen() {
        val owner = Invites.owner()
        Invites.document(owner, "Lease").withRoles("Tenant" to 1, "Landlord" to 1)
        val main = Journeys.signIn(owner.email, "secret-1")

        val invite = Invites.openInvite(main, "Lease")
        fun steps() = Journeys.texts(invite.window.decorView).filter { it.startsWith("Step ") }
        assertEquals(listOf("Step 1"), steps())
        Invites.tapText(invite, "Add step")
        Journeys.settle(5) { steps().size == 2 }
        assertEquals(listOf("Step 1", "Step 2"), steps())
        Invites.tap(Invites.shown(invite, R.id.step_remove).single())
        Journeys.settle(5) { steps().size == 1 }
        assertEquals(listOf("Step 1"), steps())
    }

    /** A document without fields gets the free-form screen: of two addresses typed in, the one removed (its chip's close icon) is not invited. */
    @Test
    fun aRemovedAddressIsNotInvitedOnTheFreeFormScreen() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease")
        val main = Journeys.signIn(owner.email, "secret-1")

        val invite = Invites.openInvite(main, "Lease")
        Invites.enter(invite, Invites.shown(invite, R.id.hint_view).single(), "first@example.com")
        Invites.enter(invite, Invites.shown(invite, R.id.chip_group).single(), "second@example.com")
        assertEquals(listOf("first@example.com", "second@example.com"), Invites.filledIn(invite))
        Invites.views(invite.window.decorView).filterIsInstance<Chip>().single { it.isShown && it.text.toString() == "first@example.com" }.performCloseIconClick()
        Journeys.settle(5) { Invites.filledIn(invite).size == 1 }
        assertEquals(listOf("second@example.com"), Invites.filledIn(invite))
        Invites.send(invite)

        assertEquals(listOf("second@example.com"), doc.data.requests.orEmpty().map { it.signerEmail })
        assertEquals(listOf("second@example.com"), Invites.outbox.filter { it.kind == "invite" }.map { it.to })
    }

    @Test
    fun theEditorsSendInviteOpensTheInviteSteps() {
        Invites.document(Invites.owner(), "Lease").withRoles("Tenant" to 1, "Landlord" to 2)
        val editor = Docs.ownersEditor("owner@example.com")
        Journeys.tap(editor, R.id.done_button)
        SigningSteps.tapText(SigningSteps.dialog(editor), "Send invite")

        val invite = Journeys.await<InviteSignersActivity>()
        assertTrue(Journeys.settle(10) { Journeys.text(invite, R.id.invite_header_title) == "Lease" })
        assertEquals(listOf("Step 1", "Tenant", "Step 2", "Landlord"), Journeys.texts(invite.window.decorView).filter { it.startsWith("Step") || it == "Tenant" || it == "Landlord" })
    }

    /**
     * A document made on this device ("Me and others", two signers, a signature field each): Done,
     * Send invite asks its name, and the typed name goes with it to the stand-in; the invite screen,
     * dated today, shows the name and the signers' e-mails typed in Who needs to sign, and sends
     * their invites.
     */
    @Test
    fun aNewDocumentsSendInviteSendsTheDocumentAndItsInvite() {
        val vera = Invites.owner("vera@example.com")
        val editor = Invites.newDocumentFor(vera, "Consent Form", "first@example.com", "second@example.com").editor
        Docs.save(editor, "Send invite", name = "Ledger Sheet Q4")

        val invite = Journeys.await<InviteSignersActivity>()
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { Journeys.text(invite, R.id.invite_header_title).isNotEmpty() })
        assertEquals("Ledger Sheet Q4", Journeys.text(invite, R.id.invite_header_title))
        val today = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(Date())
        assertTrue(Journeys.text(invite, R.id.invite_header_subtitle), today in Journeys.text(invite, R.id.invite_header_subtitle))
        assertEquals(listOf("first@example.com", "second@example.com"), Invites.filledIn(invite))
        Invites.send(invite)

        val doc = Invites.folders.systemFolder(vera, "Documents").documents.single()
        assertEquals("Ledger Sheet Q4", doc.data.documentName)
        assertEquals(listOf("signature" to "Signer 1", "signature" to "Signer 2"), doc.data.fields.orEmpty().map { it.type to it.roleName })
        assertEquals(listOf(Triple("first@example.com", "Signer 1", "pending"), Triple("second@example.com", "Signer 2", "pending")), doc.data.fieldInvites.orEmpty().map { Triple(it.email, it.role, it.status) })
        assertEquals(listOf("first@example.com", "second@example.com"), Invites.outbox.filter { it.kind == "invite" }.map { it.to })
    }
}
