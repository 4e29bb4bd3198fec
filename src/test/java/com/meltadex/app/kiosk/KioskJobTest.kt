package com.meltadex.app.kiosk

import com.meltadex.app.invite.withFieldType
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
import app.pushnotify.FlagStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.meltadex.app.invite.withRoles
import server.AuthCalls
import server.FolderCalls
import org.koin.core.context.stopKoin

/**
 * The owner puts a template in kiosk mode from its item sheet (Kiosk mode), sets a
 * passcode (typed twice) and confirms the kiosk settings; the app keeps the passcode with the
 * settings and the editor opens on the template in kiosk mode for the signer at the device. The
 * signer's Done hands the signing to the app's background worker, which sends a signed copy made
 * from the template to the server.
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

    /**
     * The owner's template "Lease form" (of "Lease", with a checkbox for the role Tenant) put in
     * kiosk mode with the passcode 2468: the template, the closed settings screen and the editor.
     */
    private fun openInKiosk(owner: AuthCalls.Account): Triple<FolderCalls.Doc, KioskSettingsActivity, EditorActivity> {
        val lease = Invites.document(owner, "Lease").withRoles("Tenant" to 1).withFieldType("checkbox")
        val template = Invites.invites.copy(owner, lease, "Lease form", Invites.folders.systemFolder(owner, "Templates"), template = true)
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
        return Triple(template, settings, Journeys.await<EditorActivity>().also { Journeys.settle(5) })
    }

    @Test
    fun aPasscodeAndTheSettingsOpenTheTemplateInKioskMode() {
        val (_, settings, editor) = openInKiosk(Invites.owner())

        assertTrue(settings.isFinishing)
        assertTrue("Lease form" in Journeys.texts(editor.window.decorView))
        assertTrue(EditorOpenReason.KIOSK in Journeys.app<permissions.AccessScopeSource>().fetchPermissions().blockingGet())
        assertEquals("2468", Journeys.app<KioskSettingsRepository2>().observeSettings().blockingGet().pin)
    }

    @Test
    fun theKioskEditorStaysOpenWithPushesOffWhenTurned() {
        openInKiosk(Invites.owner())
        assertFalse(Journeys.app<FlagStore>().isEnabled())
        // The device is turned: the editor screen is made anew.
        val editor = Journeys.last!!.recreate().get()
        Journeys.settle(5)

        assertTrue("Lease form" in Journeys.texts(editor.window.decorView))
        assertFalse(Journeys.app<FlagStore>().isEnabled())
    }

    @Test
    fun theSignersFinishSendsASignedCopyInTheBackground() {
        val owner = Invites.owner()
        val (template, _, editor) = openInKiosk(owner)
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, (app as Configuration.Provider).workManagerConfiguration)
        Invites.views(editor.window.decorView).first { it.tag == template.data.fields!!.single().id }.performClick()
        Journeys.settle(2)
        Journeys.tap(editor, R.id.done_button)
        fun work() = WorkManager.getInstance(app).getWorkInfosByTag("Kiosk Signing(new editor)").get()
        Journeys.settle(10) { work().isNotEmpty() }
        // The device is online: the signing's network constraint is met.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work().single().id)
        Journeys.settle(20) { work().single().state.isFinished }

        assertEquals(WorkInfo.State.SUCCEEDED, work().single().state)
        // The signed copy is a new document made from the template, holding the signer's tick; the template stays blank.
        val copy = Invites.folders.documents(owner).single { it.data.originDocumentId == template.id }
        assertTrue(copy.data.documentName.startsWith("Lease form"))
        assertEquals(owner.email, copy.data.checks!!.single().email)
        assertTrue(template.data.checks.isNullOrEmpty())
    }
}
