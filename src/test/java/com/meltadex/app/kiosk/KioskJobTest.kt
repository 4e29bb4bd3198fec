package com.meltadex.app.kiosk

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.kiosk3.KioskSettingsRepository2
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.documents.Docs
import com.meltadex.app.editor.EditorActivity
import com.meltadex.app.editor.kiosk_settings.KioskSettingsActivity
import com.meltadex.app.invite.Invites
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import editor.feature.EditorOpenReason
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * Job 47 (part): the owner puts a template in kiosk mode from its item sheet (Kiosk mode), sets a
 * passcode (typed twice) and confirms the kiosk settings; the app keeps the passcode with the
 * settings and the editor opens on the template in kiosk mode for the signer at the device.
 */
@RunWith(AppRunner::class)
class KioskJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun fragments(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    /** Types [code] into the passcode dialog on [main] and taps its button; the dialog's title after it. */
    private fun enterPasscode(main: MainActivityMVVM, code: String): String {
        val root = fragments(main.supportFragmentManager.fragments).filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView
        root.requireViewById<EditText>(R.id.otp_pass_code_dialog).setText(code)
        Invites.tap(root.requireViewById<View>(R.id.btn_pass_code_dialog))
        return root.requireViewById<android.widget.TextView>(R.id.tv_pass_code_dialog_title).text.toString()
    }

    @Test
    fun aPasscodeAndTheSettingsOpenTheTemplateInKioskMode() {
        val owner = Invites.owner()
        Invites.invites.copy(owner, Invites.document(owner, "Lease"), "Lease form", Invites.folders.systemFolder(owner, "Templates"), template = true)
        val main = Journeys.signIn(owner.email, "secret-1")
        AccountSteps.openDrawerItem(main, "Templates")
        val info = Invites.openItemSheet(main, "Lease form")
        Docs.online()
        Invites.sheetAction(main, info, "Kiosk mode")
        Journeys.settle(3)
        assertEquals("Enter the passcode again", enterPasscode(main, "2468"))
        enterPasscode(main, "2468")
        val settings = Journeys.await<KioskSettingsActivity>()
        Invites.tap(settings.requireViewById<View>(R.id.action_footer).requireViewById<View>(R.id.first_button))
        val editor = Journeys.await<EditorActivity>().also { Journeys.settle(5) }

        assertTrue(settings.isFinishing)
        assertTrue("Lease form" in Journeys.texts(editor.window.decorView))
        assertTrue(EditorOpenReason.KIOSK in Journeys.app<permissions.AccessScopeSource>().fetchPermissions().blockingGet())
        assertEquals("2468", Journeys.app<KioskSettingsRepository2>().observeSettings().blockingGet().pin)
    }
}
