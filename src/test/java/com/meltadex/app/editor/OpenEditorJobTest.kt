package com.meltadex.app.editor

import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.documents.Docs
import com.meltadex.app.signing.SigningSteps
import editorpage.EditorPageFragment
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.StandIn

/**
 * A document of the account's list opens in the editor from the list (its row's sheet,
 * "Open in editor", the prompt before an empty document's editor) in EDIT mode; its file is
 * downloaded from the stand-in and its pages show. A document waiting for the user's signature
 * whose invite to her has expired opens nothing: the app says the invite expired.
 */
@RunWith(AppRunner::class)
class OpenEditorJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun fragments(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    @Test
    fun aTappedDocumentOpensInTheEditorWithItsPages() {
        val account = Journeys.account()
        val lease = Docs.folders.addDocument(account, "Lease", Docs.pdf(2))
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Docs.openInEditor(main, "Lease")
        // A document without fields asks first who needs to sign; Only me opens the editor to prepare it.
        Journeys.settle(5)
        val editor = Docs.onlyMe(main)
        val pages = fragments(editor.supportFragmentManager.fragments).filterIsInstance<EditorPageFragment>()
        val images = pages.map { ((it.view as ViewGroup).getChildAt(0) as ImageView).drawable }
        val shown = Journeys.texts(editor.window.decorView)

        assertTrue(StandIn.calls.any { it.startsWith("GET /document/${lease.id}/download") })
        assertTrue(pages.isNotEmpty())
        // The title bar names the document and its pages.
        assertTrue("Lease" in shown && "Page 1 of 2" in shown)
        assertTrue(images.first() is BitmapDrawable && (images.first() as BitmapDrawable).bitmap != null)
    }

    @Test
    fun aDocumentWaitingForMeWhoseInviteExpiredSaysSo() {
        val bob = Journeys.account("bob@example.com", "secret-2")
        Journeys.account("ada@example.com", "secret-1")
        val doc = Docs.folders.addDocument(bob, "Lease", Docs.pdf())
        val invite = Docs.folders.invite(doc, "ada@example.com")
        doc.data = doc.data.copy(fieldInvites = listOf(invite.copy(expirationTime = System.currentTimeMillis() / 1000 - 86400)))
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.settle(20) { Docs.listed(main, "Lease") }

        Docs.row(main, "Lease").performClick()
        Journeys.settle(2)
        SigningSteps.tapText(SigningSteps.dialog(main), "Sign document")
        Journeys.settle(3)
        val shown = Journeys.texts(SigningSteps.dialog(main))
        assertTrue(shown.toString(), "This signing invite has expired. Ask bob@example.com to send it again." in shown)
        assertNull(runCatching { Journeys.nextScreen(3) }.getOrNull())
    }
}
