package com.meltadex.app.editor

import android.view.View
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.documents.Docs
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.withRoles
import com.meltadex.app.signing.SigningSteps
import com.meltadex.app.editor.view.instrument_bar.InstrumentPanelView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.BillingCalls
import server.StandIn

/**
 * The owner opens a document in the editor to prepare it (EDIT mode), taps the instrument
 * bar's first field kind; the field shows on the page, and More, Save changes sends it to the stand-in, where the
 * document now holds it, as the app's storage does.
 */
@RunWith(AppRunner::class)
class AddFieldsJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun aFieldTappedOnTheInstrumentBarIsSavedToTheDocument() {
        val lease = Invites.document(Invites.owner(), "Lease").withRoles("Tenant" to 1)
        Docs.online()
        val main = Journeys.signIn("owner@example.com", "secret-1")
        Docs.openInEditor(main, "Lease")
        val editor = Journeys.await<EditorActivity>()
        Journeys.settle(5)
        val bar = editor.findViewById<InstrumentPanelView>(R.id.instrument_panel)!!
        assertTrue("instrument bar: ${bar.adapter?.itemCount} ${StandIn.calls}", (bar.adapter?.itemCount ?: 0) > 0)
        fun fieldViews() = Invites.views(editor.window.decorView).count { it.tag is String }
        val before = fieldViews()
        bar.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Journeys.settle(3)
        val after = fieldViews()
        Docs.saveChanges(editor)
        Journeys.settle(10) { lease.data.fields.orEmpty().size > 1 }

        assertEquals(before + 1, after)
        assertEquals(StandIn.calls.toString(), 2, lease.data.fields?.size)
        assertEquals(2, Invites.stored(lease.id)?.fields?.size)
    }

    /**
     * A document made on this device: Vera uploads Consent Form, "Me and others" with
     * two signers, adds their signature fields and a text field, saves it as Ledger Sheet Q4; the
     * stand-in's document, so named, holds the fields for the signers' roles, and Invite to sign
     * from the list, with the e-mails typed in Who needs to sign filled in, sends their invites.
     */
    @Test
    fun aCreatedDocumentsFieldsReachTheServerAndItsInviteIsSent() {
        val vera = Invites.owner("vera@example.com")
        val (main, opened, editor) = Invites.newDocumentFor(vera, "Consent Form", "first@example.com", "second@example.com")
        // A text field, after the signature fields (of the role selected last).
        editor.findViewById<InstrumentPanelView>(R.id.instrument_panel)!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        Journeys.settle(3)
        Docs.save(editor, "Save changes", fromMore = true, name = "Ledger Sheet Q4")
        val doc = Docs.folders.systemFolder(vera, "Documents").documents.single()
        Journeys.settle(10) { doc.data.fields.orEmpty().size == 3 }
        assertEquals(StandIn.calls.toString(), listOf("signature" to "Signer 1", "signature" to "Signer 2", "text" to "Signer 2"), doc.data.fields.orEmpty().map { it.type to it.roleName })
        assertEquals(listOf("Signer 1", "Signer 2"), doc.data.roles.orEmpty().map { it.name })
        assertEquals(3, Invites.stored(doc.id)?.fields?.size)
        assertEquals("Ledger Sheet Q4", doc.data.documentName)

        // The editor closes; the list, shown again with no pull, holds the document.
        Journeys.settle(5) { editor.isFinishing }
        SigningSteps.returnResult(main, opened, editor)
        assertTrue(Docs.names(main).toString(), Journeys.settle(10) { Docs.listed(main, "Ledger Sheet Q4") })
        val invite = Invites.openInvite(main, "Ledger Sheet Q4")
        assertEquals(listOf("first@example.com", "second@example.com"), Invites.filledIn(invite))
        Invites.send(invite)
        assertEquals(listOf("first@example.com" to "Signer 1", "second@example.com" to "Signer 2"), doc.data.fieldInvites.orEmpty().map { it.email to it.role })
        assertEquals(listOf("first@example.com", "second@example.com"), Invites.outbox.filter { it.kind == "invite" }.map { it.to })
    }

    /** Every field kind the bar offers (an owner on the premium plan, whose features hold attachment and calculated fields; one role) is added and saved with its kind. */
    @Test
    fun everyFieldKindOfTheBarIsSaved() {
        val owner = Journeys.account("owner@example.com", "secret-1").also { StandIn.area<BillingCalls>().givePlan(it, "premium") }
        val lease = Invites.document(owner, "Lease").withRoles("Tenant" to 1)
        Docs.online()
        Docs.openInEditor(Journeys.signIn("owner@example.com", "secret-1"), "Lease")
        val editor = Journeys.await<EditorActivity>()
        Journeys.settle(5)
        val bar = editor.findViewById<InstrumentPanelView>(R.id.instrument_panel)!!
        val kinds = bar.adapter!!.itemCount
        for (i in 0 until kinds) {
            bar.scrollToPosition(i)
            Journeys.settle(1)
            bar.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            Journeys.settle(3)
        }
        Docs.saveChanges(editor)
        Journeys.settle(10) { lease.data.fields.orEmpty().size > kinds }
        // The role's signature field and one field of each kind (date and calculated fields are text fields).
        assertEquals(StandIn.calls.toString(), 1 + kinds, lease.data.fields?.size)
        assertEquals(setOf("signature", "initials", "stamp", "text", "checkbox", "attachment", "enumeration", "radiobutton"), lease.data.fields!!.map { it.type }.toSet())
        assertEquals(1 + kinds, Invites.stored(lease.id)?.fields?.size)
    }

    /**
     * Roles: the owner taps the Tenant's signature field, and in its settings picks the Landlord in
     * the role selector's sheet; Save, More > Save changes: the stand-in's field is the Landlord's.
     */
    @Test
    fun aFieldIsAssignedToAnotherRole() {
        val lease = Invites.document(Invites.owner(), "Lease").withRoles("Tenant" to 1, "Landlord" to 2)
        val field = lease.data.fields!!.first().id
        val landlord = lease.data.roles!!.single { it.name == "Landlord" }.roleId
        Docs.online()
        Docs.openInEditor(Journeys.signIn("owner@example.com", "secret-1"), "Lease")
        val editor = Journeys.await<EditorActivity>()
        Journeys.settle(5)
        Invites.views(editor.window.decorView).single { it.tag == field }.performClick()
        Journeys.settle(3)
        Journeys.tap(editor, R.id.role_selector_widget)
        Journeys.settle(2)
        // The role sheet names each role by its id (ConditionalFieldsViewModel.loadRoleItems).
        SigningSteps.tapText(SigningSteps.dialog(editor), landlord)
        Journeys.settle(2)
        Invites.tap(editor.requireViewById<View>(R.id.action_footer_field_preferences).requireViewById<View>(R.id.first_button))
        Journeys.settle(3)
        Docs.saveChanges(editor)
        // Both signature fields, the Landlord's own and the one assigned to her, are hers.
        fun sent() = lease.data.fields.orEmpty().map { it.roleId to it.roleName }
        Journeys.settle(10) { sent().all { it.first == landlord } }

        assertEquals(StandIn.calls.toString() + lease.data.fields, listOf(landlord to "Landlord", landlord to "Landlord"), sent())
    }
}
