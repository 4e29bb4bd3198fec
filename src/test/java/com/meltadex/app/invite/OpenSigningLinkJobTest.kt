package com.meltadex.app.invite

import android.app.Activity
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Links
import app.folders3.DocumentId
import com.meltadex.network.body.invites.v2.InviteSignersBodyV2
import com.meltadex.network.body.invites.v2.SignerBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.meltadex.app.editor.EditorActivity
import com.meltadex.app.signing.SigningSteps
import com.meltadex.network.responses.document.Role
import server.StandIn
import server.newId
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * The signer, signed in to the app or not, opens the link of the invite mail; the app
 * starts from it (splash, deep link) and opens the document to sign.
 */
@RunWith(AppRunner::class)
class OpenSigningLinkJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theInviteLinkOpensTheDocumentToSign() {
        val owner = Invites.owner()
        val signer = Journeys.account("tenant@example.com", "secret-2")
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1)
        doc.data = Invites.invites.inviteRoles(owner, doc.data, InviteSignersBodyV2(listOf(SignerBody("tenant@example.com", null, "Tenant", doc.data.roles!![0].roleId)), owner.email))
        val link = Invites.outbox.single { it.to == signer.email && it.kind == "invite" }.token
        // The signer uses the app: signed in, the main screen shows.
        Journeys.signIn(signer.email, "secret-2")

        Links.open(link)
        val seen = mutableListOf<Activity>()
        repeat(4) { if (seen.lastOrNull()?.javaClass?.simpleName != "EditorActivity") runCatching { seen += Journeys.nextScreen() } }
        // The splash hands the link to the deep-link screen, which opens this document in the editor.
        val editor = seen.last()
        assertEquals(seen.map { it.javaClass.simpleName }.toString(), "EditorActivity", editor.javaClass.simpleName)
        assertEquals(listOf(DocumentId(doc.id)), editor.intent.getParcelableArrayListExtra<DocumentId>("78yh4u"))
    }

    /**
     * Signed out, the signer opens the link: the app signs in with the link's own token and opens
     * the document to sign, with no error shown and no device revoked; her value reaches the server.
     */
    @Test
    fun signedOutTheInviteLinkOpensTheDocumentToSign() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease")
        val roleId = newId()
        val fieldId = newId()
        doc.data = doc.data.copy(fields = listOf(doc.tenantField(fieldId, roleId, mapOf("required" to true))), roles = listOf(Role(roleId, "1", "Tenant")))
        Links.open(Invites.inviteTenant(owner, doc, roleId))

        val editor = Journeys.await<EditorActivity>().also { Journeys.settle(5) }
        assertEquals("SIGN", editor.intent.extras!!.get("98uokij").toString())
        Invites.fillField(editor.window.decorView, fieldId, "Ada Tenant")
        SigningSteps.tapText(SigningSteps.dialog(editor), "Yes")
        Journeys.settle(10) { !doc.data.texts.isNullOrEmpty() }
        assertEquals("Ada Tenant", doc.data.texts!!.single().data)
        assertNull(Journeys.toast())
        assertTrue(StandIn.calls.toString(), StandIn.calls.none { it.startsWith("DELETE /v2/devices/revoke") })
    }
}
