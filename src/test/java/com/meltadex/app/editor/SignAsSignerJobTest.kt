package com.meltadex.app.editor

import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.documents.Docs
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.tenantField
import com.meltadex.app.signing.SigningSteps
import com.meltadex.network.responses.document.Role
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.FolderCalls
import server.StandIn
import server.newId

/**
 * A signer opens the invite's link (signed in, the app starts from it) and the document
 * opens in the editor in SIGN mode; she fills its required text field in the editor's text input,
 * the field shows the value and the editor offers to finish; Yes sends the value to the
 * document on the stand-in (PUT document/{id}) and the app's storage keeps it.
 */
@RunWith(AppRunner::class)
class SignAsSignerJobTest {
    @After
    fun stopApp() = stopKoin()

    private val fieldId = newId()
    private val twinId = newId()
    private lateinit var doc: FolderCalls.Doc
    private lateinit var main: MainActivityMVVM

    /**
     * The owner's document with a required text field labelled Full name for the role Tenant, to
     * which the signer is invited; with [twin], a second such field below it. She opens it from the
     * invite's link, or [fromList], from her Documents list ([main]).
     */
    private fun openInvitedDocument(twin: Boolean = false, fromList: Boolean = false): EditorActivity {
        val owner = Invites.owner()
        doc = Invites.document(owner, "Lease")
        val roleId = newId()
        fun field(id: String, y: Int) = doc.tenantField(id, roleId, mapOf("y" to y, "required" to true, "name" to "Tenant name $y", "label" to "Full name"))
        doc.data = doc.data.copy(fields = listOfNotNull(field(fieldId, 100), field(twinId, 200).takeIf { twin }), roles = listOf(Role(roleId, "1", "Tenant")))
        if (!fromList) return Invites.openAsInvitedTenant(owner, doc, roleId)
        Invites.inviteTenant(owner, doc, roleId)
        return Invites.signFromList("Lease").let { (list, editor) -> main = list; editor }
    }

    private fun puts() = StandIn.calls.filter { it.startsWith("PUT /document/${doc.id}") }

    @Test
    fun theTypedValueFillsTheRequiredFieldAndReachesTheDocument() {
        val editor = openInvitedDocument()
        val root = editor.window.decorView
        Invites.fillField(root, fieldId, "Ada Tenant")
        assertTrue("Ada Tenant" in Journeys.texts(root))
        // Every required field is filled: the editor asks whether she is done.
        assertTrue(Journeys.texts(SigningSteps.dialog(editor)).contains("Are you done editing?"))
        SigningSteps.tapText(SigningSteps.dialog(editor), "Yes")
        Journeys.settle(10) { !doc.data.texts.isNullOrEmpty() }

        assertTrue(puts().isNotEmpty())
        val text = doc.data.texts!!.single()
        assertEquals("Ada Tenant" to fieldId, text.data to text.fieldId)
        assertTrue(Invites.stored(doc.id)!!.tools.orEmpty().any { it.data == "Ada Tenant" })
    }

    /**
     * From her Documents list: the row's sheet offers the invite waiting for her to sign, and the
     * editor opens in SIGN mode; her value reaches the document and her invite is fulfilled, so her
     * list then offers the document to view, no longer to sign.
     */
    @Test
    fun fromHerListSheSignsTheInviteAndItIsNoLongerOfferedToSign() {
        val editor = openInvitedDocument(fromList = true)
        assertEquals("SIGN", editor.intent.extras!!.get("98uokij").toString())
        Invites.fillField(editor.window.decorView, fieldId, "Ada Tenant")
        SigningSteps.tapText(SigningSteps.dialog(editor), "Yes")
        Journeys.settle(10) { doc.data.fieldInvites!!.single().status == "fulfilled" }

        assertEquals("Ada Tenant" to fieldId, doc.data.texts!!.single().let { it.data to it.fieldId })
        assertEquals("fulfilled", doc.data.fieldInvites!!.single().status)
        // Her list, pulled to refresh.
        Docs.pullToRefresh(main)
        Journeys.settle(10) { Docs.listed(main, "Lease") }
        Docs.row(main, "Lease").performClick()
        Journeys.settle(2)
        val sheet = Journeys.texts(SigningSteps.dialog(main))
        assertTrue(sheet.toString(), "View document" in sheet && "Sign document" !in sheet)
    }

    /**
     * The last signer completes the document: the owner, who signs last (the tenant has signed),
     * signs from her list, her invite is fulfilled and her list shows the document among the signed.
     */
    @Test
    fun whenTheLastSignerIsDoneTheOwnersListShowsTheDocumentSigned() {
        val owner = Invites.owner()
        doc = Invites.document(owner, "Lease")
        Docs.folders.invite(doc, "tenant@example.com", "fulfilled")
        val mine = Docs.folders.invite(doc, owner.email)
        doc.data = doc.data.copy(fields = listOf(doc.tenantField(fieldId, mine.roleId, mapOf("required" to true)).copy(fulfiller = owner.email, fieldRequestId = mine.id)))
        Docs.online()
        main = Journeys.signIn(owner.email, "secret-1")
        Docs.sheetAction(main, "Lease", "Sign document")
        val editor = Journeys.await<EditorActivity>().also { Journeys.settle(5) }
        Invites.fillField(editor.window.decorView, fieldId, "Ada Owner")
        SigningSteps.tapText(SigningSteps.dialog(editor), "Yes")
        Journeys.settle(10) { doc.data.fieldInvites!!.all { it.status == "fulfilled" } }

        // Her list, filtered to signed documents, shows it.
        Journeys.tap(main, R.id.action_filter)
        Journeys.tapInDialog(main.getString(R.string.sort_sheet_signed))
        Journeys.tapInDialog(main.getString(R.string.j16_apply))
        assertTrue(Docs.names(main).toString(), Journeys.settle(10) { Docs.names(main) == listOf("Lease") })
    }

    @Test
    fun aRequiredFieldLeftEmptyStopsTheFinish() {
        val editor = openInvitedDocument()
        Journeys.tapText(editor, "Done")
        Journeys.settle(3)
        assertTrue(puts().isEmpty())
        assertFalse(editor.isFinishing)
    }

    /**
     * Autofill (on in the signing settings unless turned off): the second field labelled Full name,
     * tapped, takes the value typed into the first without asking for input; both reach the stand-in.
     */
    @Test
    fun aFieldWithTheSameLabelIsAutofilled() {
        val editor = openInvitedDocument(twin = true)
        val root = editor.window.decorView
        Invites.fillField(root, fieldId, "Ada Tenant")
        Invites.views(root).single { it.tag == twinId }.performClick()
        Journeys.settle(3)
        assertFalse(Invites.views(root).any { it.id == R.id.input && it.isShown })
        assertEquals(2, Journeys.texts(root).count { it == "Ada Tenant" })
        SigningSteps.tapText(SigningSteps.dialog(editor), "Yes")
        Journeys.settle(10) { doc.data.texts.orEmpty().size == 2 }

        assertEquals(StandIn.calls.toString(), setOf(fieldId, twinId), doc.data.texts!!.filter { it.data == "Ada Tenant" }.map { it.fieldId }.toSet())
    }
}
