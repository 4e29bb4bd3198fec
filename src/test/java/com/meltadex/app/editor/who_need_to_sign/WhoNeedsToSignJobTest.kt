package com.meltadex.app.editor.who_need_to_sign

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.documents.Docs
import com.meltadex.app.editor.EditorActivity
import com.meltadex.app.invite.Invites
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.app.signing.SigningSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Opening a document without fields in the editor (item sheet, Open in editor) asks who
 * needs to sign; "Only me" opens the editor, "Me and others" first the who-needs-to-sign screen,
 * where each added signer is named with the next free number and Continue opens the editor.
 */
@RunWith(AppRunner::class)
class WhoNeedsToSignJobTest {
    @After
    fun stopApp() = stopKoin()

    /** From the start: the own document's item sheet, Open in editor, the choice in the dialog; the screen the app starts. */
    private fun choose(choice: String): String {
        val ada = Journeys.account("ada@example.com", "secret-1")
        Docs.folders.addDocument(ada, "Lease", Docs.pdf())
        main = Journeys.signIn("ada@example.com", "secret-1")
        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Open in editor")
        Journeys.settle(5) { runCatching { SigningSteps.dialog(main) }.isSuccess }
        val dialog = SigningSteps.dialog(main)
        assertTrue(Journeys.texts(dialog).contains("Who needs to sign?"))
        SigningSteps.tapText(dialog, choice)
        Journeys.settle(5) { started() != null }
        return started()!!.component!!.className
    }

    private lateinit var main: MainActivityMVVM

    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()

    @Test
    fun onlyMeOpensTheEditor() {
        assertEquals(EditorActivity::class.java.name, choose("Only me"))
    }

    @Test
    fun meAndOthersAsksWhoSignsThenOpensTheEditor() {
        assertEquals(WhoNeedsToSignActivity::class.java.name, choose("Me and others"))
        val started = SigningSteps.startedForResult(main)
        val screen = SigningSteps.open<WhoNeedsToSignActivity>(started)
        // The list scrolled to the row at [position], as a user scrolls it; that row.
        val list = screen.requireViewById<RecyclerView>(R.id.recipients_list)
        fun row(position: Int): View {
            list.scrollToPosition(position)
            Journeys.settle(1)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        // Add signer (the row after the signers) twice: each new signer takes the next free number.
        repeat(2) { Invites.tap(row(list.adapter!!.itemCount - 1)) }
        assertEquals(listOf("Signer 1", "Signer 2", "Signer 3"), (0..2).map { row(it).requireViewById<EditText>(R.id.role_name).text.toString() })
        (0..2).forEach { row(it).requireViewById<EditText>(R.id.role_contact).setText("signer${it + 1}@example.com") }
        Invites.tap(screen.requireViewById<View>(R.id.footer).requireViewById<View>(R.id.first_button))
        // Continue hands the editor's route back; the documents list opens Lease in the editor.
        Journeys.settle(5) { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        SigningSteps.returnResult(main, started, screen)
        assertTrue("Lease" in Journeys.texts(Journeys.await<EditorActivity>().also { Journeys.settle(3) }.window.decorView))
    }
}
