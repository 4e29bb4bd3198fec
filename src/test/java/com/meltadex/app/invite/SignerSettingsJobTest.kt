package com.meltadex.app.invite

import android.view.View
import android.widget.NumberPicker
import androidx.fragment.app.FragmentActivity
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.screen_invite_signers.invite.other_ui.OnCompletionActivity
import com.meltadex.screen_invite_signers.signer_setting.SignerSettingActivityV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * A signer's settings (declining, reminders) and what the signers get on completion are
 * chosen on their screens before Send, and go with the invite.
 */
@RunWith(AppRunner::class)
class SignerSettingsJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun signerSettingsAndTheCompletionChoiceGoWithTheInvite() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1)
        val main = Journeys.signIn(owner.email, "secret-1")
        val invite = Invites.openInvite(main, "Lease")
        Invites.enter(invite, Invites.shown(invite, R.id.hint_view)[0], "tenant@example.com")

        // The signer's settings: may decline, reminded every 3 days.
        Invites.tap(Invites.shown(invite, R.id.end_icon)[0])
        val settings = Journeys.await<SignerSettingActivityV2>()
        Invites.tap(settings.requireViewById(R.id.row_two))
        Invites.tap(settings.requireViewById<View>(R.id.settings_section).requireViewById(R.id.label))
        val picker = AccountSteps.dialog((settings as FragmentActivity).supportFragmentManager)
        Invites.views(picker.dialog!!.window!!.decorView).filterIsInstance<NumberPicker>().single().value = 3
        AccountSteps.tap(picker, android.R.id.button1)
        assertEquals("3 days", settings.requireViewById<View>(R.id.settings_section).requireViewById<android.widget.TextView>(R.id.label).text.toString())
        Invites.tap(settings.requireViewById<View>(R.id.footer).requireViewById(R.id.first_button))
        AccountSteps.returnResult(invite, settings)

        // On completion, the signers get the document without its attachments.
        Invites.tap(invite.requireViewById(R.id.send))
        val completion = Journeys.await<OnCompletionActivity>()
        Invites.tapText(completion, "Send the document to everyone")
        Invites.tap(completion.requireViewById<View>(R.id.on_completion_footer).requireViewById(R.id.first_button))
        AccountSteps.returnResult(invite, completion)

        Invites.send(invite)
        val sent = doc.data.fieldInvites!!.single()
        assertEquals("tenant@example.com" to "3", sent.email to sent.reminder)
        assertEquals(1, sent.canBeDeclined)
        assertEquals(setOf("no_document_file_attachments"), Invites.invites.settings[doc.id])
        assertTrue(invite.isFinishing)
    }
}
