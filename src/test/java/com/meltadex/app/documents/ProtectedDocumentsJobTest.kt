package com.meltadex.app.documents

import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.folders3.DocumentId
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.editor.EditorActivity
import com.meltadex.app.invite.Invites
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.AuthCalls
import server.InviteCalls
import server.StandIn

/**
 * A document the signer was invited to behind a password (or a PIN sent by SMS) waits on
 * the Protected documents page, whose entry heads the Documents list; the right password unlocks
 * it (the stand-in files it in the signer's Documents), a wrong one is refused.
 */
@RunWith(AppRunner::class)
class ProtectedDocumentsJobTest {
    @After
    fun stopApp() = stopKoin()

    private val invites get() = StandIn.area<InviteCalls>()

    /** Ada's document "Lease", which bob is invited to sign behind [type]; bob signed in, on the Protected documents page. */
    private fun openProtected(type: String, password: String? = null): Pair<MainActivityMVVM, FolderCallsDoc> {
        val ada = Journeys.account()
        val lease = Docs.folders.addDocument(ada, "Lease", Docs.pdf())
        Journeys.account("bob@example.com", "secret-2")
        invites.inviteProtected(lease, "bob@example.com", type, password)
        Docs.online()
        val main = Journeys.signIn("bob@example.com", "secret-2")
        assertTrue(Journeys.settle(10) { "Protected documents" in Journeys.texts(Docs.page(main)) })
        assertTrue("Lease" !in Docs.names(main))
        AccountSteps.tapText(Docs.page(main), "Protected documents")
        assertTrue(Journeys.settle(10) { "Lease" in Journeys.texts(Docs.page(main)) })
        return main to lease
    }

    private fun page(main: MainActivityMVVM): Fragment = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!

    /** Taps the protected document, types [secret] into the dialog that asks for it and confirms with [button]. */
    private fun unlock(main: MainActivityMVVM, secret: String, button: String) {
        AccountSteps.tapText(Docs.page(main), "Lease")
        val dialog: DialogFragment = AccountSteps.dialog(page(main).childFragmentManager)
        Invites.views(dialog.dialog!!.window!!.decorView).filterIsInstance<EditText>().first().setText(secret)
        AccountSteps.tapText(dialog.dialog!!.window!!.decorView, button)
        Journeys.settle(5)
    }

    private fun bobHasLease(lease: FolderCallsDoc): Boolean {
        val bob = StandIn.area<AuthCalls>().account("bob@example.com")!!
        return Docs.folders.documents(bob).any { it === lease }
    }

    @Test
    fun theRightPasswordUnlocksTheDocumentAndAWrongOneIsRefused() {
        val (main, lease) = openProtected("password", "open-sesame")

        unlock(main, "guess", "Submit")
        assertTrue(StandIn.calls.any { it.startsWith("POST /document/${lease.id}/invite/unlock -> 400") })
        assertTrue(!bobHasLease(lease))

        unlock(main, "open-sesame", "Submit")
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { bobHasLease(lease) })
        assertEquals(emptyList<Any>(), StandIn.area<InviteCalls>().locked.values.flatten())
    }

    @Test
    fun theUnlockedDocumentOpensInTheEditor() {
        val (main, lease) = openProtected("password", "open-sesame")
        unlock(main, "open-sesame", "Submit")
        val editor = Journeys.await<EditorActivity>()
        assertEquals(listOf(DocumentId(lease.id)), editor.intent.getParcelableArrayListExtra<DocumentId>("78yh4u"))
    }

    @Test
    fun aPinIsSentBySmsAndUnlocksTheDocument() {
        val (main, lease) = openProtected("phone")

        // Tapping the document asks the stand-in for a PIN, which goes out by SMS.
        AccountSteps.tapText(Docs.page(main), "Lease")
        assertTrue(StandIn.calls.toString(), Journeys.settle(5) { StandIn.calls.any { it.startsWith("POST /document/${lease.id}/invite/requestpin -> 200") } })
        val pin = StandIn.area<AuthCalls>().outbox.last { it.kind == "pin" && it.to == "bob@example.com" }.token
        val dialog: DialogFragment = AccountSteps.dialog(page(main).childFragmentManager)
        Invites.views(dialog.dialog!!.window!!.decorView).filterIsInstance<EditText>().first().setText(pin)
        AccountSteps.tapText(dialog.dialog!!.window!!.decorView, "OK")

        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { bobHasLease(lease) })
    }
}

private typealias FolderCallsDoc = server.FolderCalls.Doc
