package com.meltadex.app.invite

import abtest.experiments.ABTestStorage
import android.view.View
import app.abtest.EditInvitesExperiment
import app.folders3.DocumentRepository
import android.widget.TextView
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.network.body.invites.v2.InviteSignersBodyV2
import com.meltadex.network.body.invites.v2.SignerBody
import com.meltadex.screen_invite_signers.SnEditInvitesItemView
import com.meltadex.screen_invite_signers.edit.invite_default.ui.EditInviteDefaultActivity
import com.meltadex.screen_invite_signers.signer_setting.SignerSettingActivityV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandIn

/**
 * The item sheet's Invites opens the document's invites (for users the edit-invites
 * experiment puts in its variant); a sent invite is mailed again, and a signer changed in the
 * signer's settings gets the invite in the old signer's place once the change is submitted. Users
 * of the original variant (the app's default) are told the feature is under development.
 */
@RunWith(AppRunner::class)
class EditInvitesJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun row(screen: EditInviteDefaultActivity, email: String): SnEditInvitesItemView? =
        Invites.views(screen.window.decorView).filterIsInstance<SnEditInvitesItemView>().firstOrNull { email in Journeys.texts(it) }

    /** The owner's "Lease" whose Tenant role is invited to tenant@example.com. */
    private fun leaseInvitingTheTenant(owner: server.AuthCalls.Account) = Invites.document(owner, "Lease").withRoles("Tenant" to 1).also { doc ->
        doc.data = Invites.invites.inviteRoles(owner, doc.data, InviteSignersBodyV2(listOf(SignerBody("tenant@example.com", null, "Tenant", doc.data.roles!![0].roleId)), owner.email))
    }

    @Test
    fun anInviteIsResentAndItsSignerChanged() {
        val owner = Invites.owner()
        val doc = leaseInvitingTheTenant(owner)
        val main = Journeys.signIn(owner.email, "secret-1")
        // The experiment service's answer for this user: the variant that edits invites.
        Journeys.app<ABTestStorage>().saveValue(EditInvitesExperiment.getExperimentName(), "variant")

        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Invites")
        val edit = Journeys.await<EditInviteDefaultActivity>()
        Journeys.settle(10) { row(edit, "tenant@example.com") != null }
        assertEquals(listOf("tenant@example.com", "Tenant"), Journeys.texts(row(edit, "tenant@example.com")!!).take(2))

        // Resend: the signer is mailed the invite again.
        Invites.tap(row(edit, "tenant@example.com")!!.requireViewById(R.id.resend_button))
        Journeys.settle(5) { Invites.outbox.count { it.kind == "invite" } == 2 }
        assertEquals(listOf("tenant@example.com", "tenant@example.com"), Invites.outbox.filter { it.kind == "invite" }.map { it.to })

        // Edit: another signer typed in the signer's settings, then Submit and its confirmation.
        Invites.tap(row(edit, "tenant@example.com")!!.requireViewById(R.id.secondary_button))
        val settings = Journeys.await<SignerSettingActivityV2>()
        Invites.enter(settings, settings.requireViewById(R.id.row_seven), "renter@example.com")
        Invites.tap(settings.requireViewById<View>(R.id.footer).requireViewById(R.id.first_button))
        AccountSteps.returnResult(edit, settings)
        Journeys.settle(2) { row(edit, "renter@example.com") != null }
        shadowOf(edit).clickMenuItem(R.id.menu_submit)
        Journeys.settle(1)
        AccountSteps.tapInDialog(edit.supportFragmentManager, edit.getString(android.R.string.ok))
        fun stored() = Journeys.app<DocumentRepository>().findDocument(doc.id).blockingGet().raw.fieldInvites.orEmpty().map { it.email }
        Journeys.settle(10) { stored() == listOf("renter@example.com") }

        // The stand-in has the new signer's invite (sent) in place of the old one, the app's copy too.
        assertEquals(listOf("renter@example.com" to "pending"), doc.data.fieldInvites!!.map { it.email to it.status })
        assertEquals("renter@example.com", Invites.outbox.last { it.kind == "invite" }.to)
        assertEquals(listOf("renter@example.com"), stored())
        assertEquals("renter@example.com", row(edit, "renter@example.com")!!.requireViewById<TextView>(R.id.invite_title).text.toString())
    }

    @Test
    fun forUsersOfTheOriginalVariantInvitesOpensNoEditScreen() {
        val owner = Invites.owner()
        val doc = leaseInvitingTheTenant(owner)
        val main = Journeys.signIn(owner.email, "secret-1")

        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Invites")
        Journeys.settle(2)
        // The app says the feature is under development; no edit screen opens, nothing reaches the stand-in.
        val dialog = ShadowDialog.getLatestDialog()!!
        assertTrue(main.getString(R.string.under_development_dialog_title) in Journeys.texts(dialog.window!!.decorView))
        assertTrue(AccountSteps.startedIntents().none { it.component?.className == EditInviteDefaultActivity::class.java.name })
        assertTrue(StandIn.calls.none { "belnezo" in it || "field_invite" in it })
    }
}
