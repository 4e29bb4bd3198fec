package com.meltadex.app.editor

import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.withRoles
import com.meltadex.app.signing.SigningSteps
import com.meltadex.network.responses.document.Tag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.EditorCalls
import server.FolderCalls
import server.StandIn

/**
 * A signer opens the invite to a document that asks for electronic consent: the editor
 * shows the consent text first. "I agree", tick and Done record the consent on the stand-in with
 * the signed value; "Decline" leaves the document unsigned.
 */
@RunWith(AppRunner::class)
class ConsentJobTest {
    @After
    fun stopApp() = stopKoin()

    private lateinit var doc: FolderCalls.Doc

    /** The signer's editor of a consent-tagged document with a checkbox field, showing the consent dialog. */
    private fun openConsentDocument(): EditorActivity {
        val owner = Invites.owner()
        doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1)
        doc.data = doc.data.copy(tags = listOf(Tag.Tags.ELECTRONIC_CONSENT_SUPPORT), fields = doc.data.fields!!.map { it.copy(type = "checkbox") })
        val editor = Invites.openAsInvitedTenant(owner, doc, doc.data.roles!![0].roleId)
        assertTrue(Journeys.texts(SigningSteps.dialog(editor)).any { it.trim() == EditorCalls.CONSENT_TEXT })
        return editor
    }

    @Test
    fun agreeingRecordsTheConsentWithTheSignature() {
        val editor = openConsentDocument()
        SigningSteps.tapText(SigningSteps.dialog(editor), "I agree")
        Invites.views(editor.window.decorView).first { it.tag == doc.data.fields!!.single().id }.performClick()
        Journeys.settle(2)
        Journeys.tap(editor, R.id.done_button)
        Journeys.settle(10) { !doc.data.checks.isNullOrEmpty() }

        assertEquals(true, StandIn.area<EditorCalls>().consents.single().accepted)
        assertEquals("tenant@example.com", doc.data.checks!!.single().email)
    }

    @Test
    fun decliningLeavesTheDocumentUnsigned() {
        val editor = openConsentDocument()
        SigningSteps.tapText(SigningSteps.dialog(editor), "Decline")
        Journeys.settle(3)

        assertTrue(StandIn.area<EditorCalls>().consents.none { it.accepted == true })
        assertTrue(doc.data.checks.isNullOrEmpty() && StandIn.calls.none { it.startsWith("PUT /document/${doc.id}") })
    }
}
