package com.meltadex.app.editor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.withRoles
import com.meltadex.app.screen_splash.SplashActivity
import com.meltadex.network.body.invites.v2.InviteSignersBodyV2
import com.meltadex.network.body.invites.v2.SignerBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import server.FolderCalls
import server.StandIn

/**
 * Job 46: a signer ticks the document's checkbox field in the editor opened from the invite's
 * link; Done finishes the signing and the tick reaches the document on the stand-in.
 */
@RunWith(AppRunner::class)
class FinishJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The signer's editor with the checkbox field ticked. */
    private fun tickInEditor(): Pair<FolderCalls.Doc, Activity> {
        val owner = Invites.owner()
        val signer = Journeys.account("tenant@example.com", "secret-2")
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1)
        doc.data = doc.data.copy(fields = doc.data.fields!!.map { it.copy(type = "checkbox") })
        val field = doc.data.fields!!.single()
        doc.data = Invites.invites.inviteRoles(owner, doc.data, InviteSignersBodyV2(listOf(SignerBody(signer.email, null, "Tenant", doc.data.roles!![0].roleId)), owner.email))
        val link = Invites.outbox.single { it.to == signer.email && it.kind == "invite" }.token
        Journeys.signIn(signer.email, "secret-2")
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, SplashActivity::class.java)).setup()
        var editor: Activity? = null
        repeat(4) { if (editor?.javaClass?.simpleName != "EditorActivity") editor = runCatching { Journeys.nextScreen() }.getOrNull() ?: editor }
        val screen = editor!!
        Journeys.settle(5)
        views(screen.window.decorView).first { it.tag == field.id }.performClick()
        Journeys.settle(2)
        return doc to screen
    }

    @Test
    fun doneSendsTheTickToTheDocument() {
        val (doc, editor) = tickInEditor()
        Journeys.tap(editor, R.id.done_button)
        Journeys.settle(10) { !doc.data.checks.isNullOrEmpty() }

        assertTrue(StandIn.calls.any { it.startsWith("PUT /document/${doc.id} -> 200") })
        assertEquals("tenant@example.com", doc.data.checks!!.single().email)
    }
}
