package com.meltadex.app.invite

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
 * Job 50: invite signers from the document's item sheet. Role-based: each role of the document's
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
     * A document made on this device ("Me and others", one signer, her signature field): Done, Send
     * invite asks its name and sends it to the stand-in; the invite screen, dated today, shows her e-mail
     * typed in Who needs to sign and sends her invite.
     */
    @Test
    fun aNewDocumentsSendInviteSendsTheDocumentAndItsInvite() {
        val vera = Invites.owner("vera@example.com")
        val editor = Invites.newDocumentFor(vera, "Consent Form", "signer@example.com").editor
        Journeys.tap(editor, R.id.done_button)
        SigningSteps.tapText(SigningSteps.dialog(editor), "Send invite")
        Journeys.tapInDialog("Save")

        val invite = Journeys.await<InviteSignersActivity>()
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { Journeys.text(invite, R.id.invite_header_title) == "Consent Form" })
        val today = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(Date())
        assertTrue(Journeys.text(invite, R.id.invite_header_subtitle), today in Journeys.text(invite, R.id.invite_header_subtitle))
        // The signer's e-mail typed in Who needs to sign is filled in.
        assertTrue(Journeys.texts(invite.window.decorView).toString(), Journeys.settle(2) { "signer@example.com" in Journeys.texts(invite.window.decorView) })
        Invites.send(invite)

        val doc = Invites.folders.systemFolder(vera, "Documents").documents.single()
        assertEquals(listOf("signature" to "Signer 1"), doc.data.fields.orEmpty().map { it.type to it.roleName })
        assertEquals(listOf(Triple("signer@example.com", "Signer 1", "pending")), doc.data.fieldInvites.orEmpty().map { Triple(it.email, it.role, it.status) })
        assertEquals(listOf("signer@example.com"), Invites.outbox.filter { it.kind == "invite" }.map { it.to })
    }
}
