package com.meltadex.app.screen_forwarding

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.navigation.route.ForwardSigningRoute
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.documents.Docs
import com.meltadex.app.screen_forwarding.mvp.ForwardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * Job 49: a signer forwards her signing invite to someone else (the forwarding screen, as the
 * editor's Forward opens it): the new signer's address goes with invite/reassign, the invite is
 * then that signer's on the server, who finds the document among theirs.
 */
@RunWith(AppRunner::class)
class ForwardingJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theInviteGoesToTheNewSigner() {
        val bob = Journeys.account("bob@example.com", "secret-2")
        val ada = Journeys.account("ada@example.com", "secret-1")
        val carol = Journeys.account("carol@example.com", "secret-3")
        val doc = Docs.folders.addDocument(bob, "Lease", Docs.pdf())
        // Bob lets the signer forward the invite.
        Docs.folders.invite(doc, "ada@example.com").let { invite -> doc.data = doc.data.copy(fieldInvites = listOf(invite.copy(reassign = true))) }
        val main = Journeys.signIn("ada@example.com", "secret-1")
        assertTrue(Docs.names(main).contains("Lease"))

        main.routeTo(ForwardSigningRoute(doc.id))
        val forward = Journeys.await<ForwardingActivity>()
        val input = forward.requireViewById<EditText>(R.id.et_chip_view)
        input.setText("carol@example.com")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Journeys.settle(1)
        Journeys.tap(forward, R.id.fab_forwarding_add_email)
        Journeys.settle(3)

        assertEquals(listOf("carol@example.com"), doc.data.fieldInvites!!.map { it.email })
        assertTrue(Docs.folders.documents(carol).contains(doc))
        assertFalse(Docs.folders.documents(ada).contains(doc))
        assertTrue(forward.isFinishing)
    }
}
