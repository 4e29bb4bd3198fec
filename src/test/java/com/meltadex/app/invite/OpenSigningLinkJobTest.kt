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
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * Job 56: the signer, signed in to the app, opens the link of the invite mail; the app starts from
 * it (splash, deep link) and opens the document to sign.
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
}
