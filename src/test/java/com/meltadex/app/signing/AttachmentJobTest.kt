package com.meltadex.app.signing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.withRoles
import com.meltadex.app.screen_splash.SplashActivity
import com.meltadex.network.body.invites.v2.InviteSignersBodyV2
import com.meltadex.network.body.invites.v2.SignerBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import server.SigningCalls
import server.StandIn
import java.io.File

/**
 * Job 42: a signer, from the invite's link, fills the document's attachment field with a file
 * from the device's picker (answered by the test); Done uploads it to the document
 * (POST document/{id}/attachment) and sends the signer's tools naming it.
 */
@RunWith(AppRunner::class)
class AttachmentJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aPickedFileFillsTheAttachmentFieldAndIsUploaded() {
        val owner = Invites.owner()
        val signer = Journeys.account("tenant@example.com", "secret-2")
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1)
        doc.data = doc.data.copy(fields = doc.data.fields!!.map { it.copy(type = "attachment") })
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

        val fieldView = views(screen.window.decorView).first { it.tag == field.id }
        fieldView.performClick()
        Journeys.settle(2)
        val picker = SigningSteps.startedForResult(screen)
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val file = File(screen.cacheDir, "receipt.pdf").apply { writeBytes(Invites.pdf("Receipt")) }
        SigningSteps.answer(screen, picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        Journeys.tap(screen, R.id.done_button)
        Journeys.settle(10) { StandIn.area<SigningCalls>().attachments.isNotEmpty() }

        // The file went up with the document's attachment call, and the signer's tools name it.
        val stored = StandIn.area<SigningCalls>().attachments.single()
        assertEquals("receipt.pdf", stored.attachment.originalAttachmentName)
        assertArrayEquals(file.readBytes(), stored.bytes)
        assertTrue(StandIn.calls.any { it.startsWith("POST /document/${doc.id}/attachment -> 200") })
        assertTrue(StandIn.calls.any { it.startsWith("PUT /document/${doc.id} -> 200") })
        assertTrue(doc.data.attachments.orEmpty().any { it.originalAttachmentName == "receipt.pdf" })
    }
}
