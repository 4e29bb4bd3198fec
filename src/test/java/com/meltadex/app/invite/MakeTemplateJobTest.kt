package com.meltadex.app.invite

import android.widget.EditText
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.documents.Docs
import com.meltadex.app.signing.SigningSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowDialog
import server.StandIn

/** The item sheet's Make a template, or the editor's More, Make a template, turns the document into a template under the name typed in. */
@RunWith(AppRunner::class)
class MakeTemplateJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theDocumentBecomesATemplateUnderTheTypedName() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease")
        val main = Journeys.signIn(owner.email, "secret-1")

        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Make a template")
        // The name dialog offers the document's name; the user types another.
        val dialog = ShadowDialog.getLatestDialog()!!
        val input = Invites.views(dialog.window!!.decorView).filterIsInstance<EditText>().single()
        assertEquals("Lease", input.text.toString())
        input.setText("Lease form")
        Journeys.tapInDialog("OK")
        Journeys.settle(10) { Invites.folders.systemFolder(owner, "Templates").documents.isNotEmpty() && StandIn.calls.any { it.startsWith("DELETE /documents") } }

        // The stand-in keeps the template, made from the document; the document itself is gone.
        val template = Invites.folders.systemFolder(owner, "Templates").documents.single()
        assertEquals(listOf("Lease form", "true", doc.id), listOf(template.data.documentName, template.data.template.toString(), template.data.originDocumentId))
        assertTrue(Invites.folders.systemFolder(owner, "Documents").documents.none { it.id == doc.id })
        // The app's list drops the document.
        fun rows() = Invites.views(main.window.decorView).filter { it.id == R.id.document_entity_view && it.isShown }.flatMap { Journeys.texts(it) }
        Journeys.settle(5) { "Lease" !in rows() }
        assertFalse(rows().toString(), "Lease" in rows())
    }

    @Test
    fun theEditorsMakeATemplateMakesATemplate() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1)
        val editor = Docs.ownersEditor(owner.email)
        Journeys.tap(editor, R.id.more_button)
        SigningSteps.tapMenuItem("Make a template")
        Journeys.tapInDialog("Create")
        val templates = Invites.folders.systemFolder(owner, "Templates").documents
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { templates.isNotEmpty() })

        assertEquals(listOf("Lease", doc.id), listOf(templates.single().data.documentName, templates.single().data.originDocumentId))
    }

    /** A document made on this device: More, Make a template asks its name, sends it to the stand-in and makes the template of it. */
    @Test
    fun aNewDocumentsMakeATemplateAsksItsNameAndMakesTheTemplate() {
        val vera = Invites.owner("vera@example.com")
        val editor = Invites.newDocumentFor(vera, "Consent Form", "signer@example.com").editor
        Journeys.tap(editor, R.id.more_button)
        SigningSteps.tapMenuItem("Make a template")
        val input = Invites.views(ShadowDialog.getLatestDialog()!!.window!!.decorView).filterIsInstance<EditText>().single()
        assertEquals("Consent Form", input.text.toString())
        input.setText("Consent template")
        Journeys.tapInDialog("Save")

        val templates = Invites.folders.systemFolder(vera, "Templates").documents
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { templates.isNotEmpty() })
        val doc = Invites.folders.systemFolder(vera, "Documents").documents.single()
        assertEquals(listOf("Consent template", doc.id), listOf(templates.single().data.documentName, templates.single().data.originDocumentId))
    }
}
