package com.meltadex.app.editor.who_need_to_sign

import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.documents.Docs
import com.meltadex.app.editor.EditorActivity
import com.meltadex.app.invite.Invites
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
 * Job 45: opening a document without fields in the editor (item sheet, Open in editor) asks who
 * needs to sign; "Only me" opens the editor, "Me and others" first the who-needs-to-sign screen.
 */
@RunWith(AppRunner::class)
class WhoNeedsToSignJobTest {
    @After
    fun stopApp() = stopKoin()

    /** From the start: the own document's item sheet, Open in editor, the choice in the dialog; the screen the app starts. */
    private fun choose(choice: String): String {
        val ada = Journeys.account("ada@example.com", "secret-1")
        Docs.folders.addDocument(ada, "Lease", Docs.pdf())
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Open in editor")
        Journeys.settle(5) { runCatching { SigningSteps.dialog(main) }.isSuccess }
        val dialog = SigningSteps.dialog(main)
        assertTrue(Journeys.texts(dialog).contains("Who needs to sign?"))
        SigningSteps.tapText(dialog, choice)
        Journeys.settle(5) { started() != null }
        return started()!!.component!!.className
    }

    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()

    @Test
    fun onlyMeOpensTheEditor() {
        assertEquals(EditorActivity::class.java.name, choose("Only me"))
    }

    @Test
    fun meAndOthersAsksWhoSignsFirst() {
        assertEquals(WhoNeedsToSignActivity::class.java.name, choose("Me and others"))
    }
}
