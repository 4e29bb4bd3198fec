package com.meltadex.app.signing

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.editor.EditorActivity
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.tenantField
import com.meltadex.app.invite.withFieldType
import com.meltadex.app.invite.withRoles
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.Settings
import com.meltadex.screen_multisign.ui.MultiSignActivityV2
import com.meltadex.signature_wizard.typing.styles.StylesActivity
import com.meltadex.signature_wizard.typing.typing.SignatureTypingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import server.EditorCalls
import server.FolderCalls
import server.SignatureCalls
import server.StandIn
import server.newId

/**
 * An invited signer taps the document's signature (or initials) field in the editor; the
 * signature screens open on her saved ones; a signature drawn, or initials typed, is saved to her
 * account on the stand-in, shows in the list as the default, goes back to the field, and Done
 * places it on the document on the stand-in. A document that asks for drawn signatures takes one
 * drawn over the page instead.
 */
@RunWith(AppRunner::class)
class SignatureJobTest {
    @After
    fun stopApp() = stopKoin()

    private val saved get() = StandIn.area<SignatureCalls>().saved

    private lateinit var doc: FolderCalls.Doc

    /** The tenant's editor on the owner's document with one field of [type] ([invited]: the document as invited), the field tapped. */
    private fun tapField(type: String, invited: (Document) -> Document = { it }): EditorActivity {
        val owner = Invites.owner()
        doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1).withFieldType(type)
        val editor = Invites.openAsInvitedTenant(owner, doc, doc.data.roles!![0].roleId, invited)
        Invites.views(editor.window.decorView).first { it.tag == doc.data.fields!!.single().id }.performClick()
        Journeys.settle(3)
        return editor
    }

    /** The field of [type] tapped opens the signature screens on her saved signs. */
    private fun openSigns(type: String): Triple<EditorActivity, ShadowActivity.IntentForResult, MultiSignActivityV2> {
        val editor = tapField(type)
        val started = SigningSteps.startedForResult(editor)
        return Triple(editor, started, SigningSteps.open(started))
    }

    /** Chooses the only sign in the list: the screen hands its id back to the editor. */
    private fun choose(editor: EditorActivity, started: ShadowActivity.IntentForResult, multi: MultiSignActivityV2): String? {
        val list = multi.requireViewById<RecyclerView>(R.id.multi_sign_list)
        assertTrue(list.getChildAt(0).requireViewById<View>(R.id.multisign_sign_default_icon).isShown)
        list.getChildAt(0).performClick()
        Journeys.settle(1)
        assertTrue(multi.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(multi).resultCode)
        SigningSteps.returnResult(editor, started, multi)
        return shadowOf(multi).resultIntent.getStringExtra("multi_sign_item_id_key_v2")
    }

    /** Done (the editor asks first whether she is done): the sign, of [subtype], is placed in the field on the stand-in. */
    private fun finish(editor: EditorActivity, subtype: String) {
        SigningSteps.tapText(SigningSteps.dialog(editor), "Yes")
        Journeys.settle(10) { !doc.data.signatures.isNullOrEmpty() }
        val placed = doc.data.signatures!!.single()
        assertEquals(doc.data.fields!!.single().id to subtype, placed.fieldId to placed.subtype)
        // The field's signature carries its image (a PNG the app encodes again for the document).
        val image = java.util.Base64.getMimeDecoder().decode(StandIn.area<EditorCalls>().signatureImages[placed.id])
        assertTrue(BitmapFactory.decodeByteArray(image, 0, image.size) != null)
    }

    @Test
    fun aDrawnSignatureIsSavedToTheAccountAndGoesToTheField() {
        val (editor, opened, multi) = openSigns("signature")
        SigningSteps.drawNewSignature(multi)

        val signature = saved.single()
        assertEquals("signatures", signature.kind)
        assertEquals("tenant@example.com", signature.owner.email)
        assertTrue(signature.default && signature.data.isNotEmpty())
        assertEquals(signature.id, choose(editor, opened, multi))
        finish(editor, "signature")
    }

    @Test
    fun typedInitialsInAChosenStyleAreSaved() {
        val (editor, opened, multi) = openSigns("initials")
        Journeys.tap(multi, R.id.first_button)
        SigningSteps.tapText(SigningSteps.dialog(multi), "Type new initials")
        val started = SigningSteps.startedForResult(multi)
        val typingScreen = Robolectric.buildActivity(SignatureTypingActivity::class.java, started.intent).setup()
        val typing = typingScreen.get()
        Journeys.settle(1)
        typing.requireViewById<EditText>(R.id.textField).setText("AL")
        // The style screen shows the initials in each style; the user picks the second.
        Journeys.tap(typing, R.id.titleView)
        val styles = Journeys.await<StylesActivity>()
        val rows = styles.requireViewById<RecyclerView>(R.id.listView)
        assertTrue(Journeys.texts(rows).all { it == "AL" })
        rows.getChildAt(1).performClick()
        Journeys.settle(1)
        typingScreen.pause().resume()
        Journeys.settle(1)
        Journeys.tap(typing, R.id.iconSecond)
        SigningSteps.returnResult(multi, started, typing)

        val initials = saved.single()
        assertEquals("initials", initials.kind)
        assertTrue(initials.default && initials.data.isNotEmpty())
        assertEquals(initials.id, choose(editor, opened, multi))
        finish(editor, "initial")
    }

    /** A signature field that lists no allowed ways of signing shows in her editor like any other. */
    @Test
    fun aFieldListingNoWaysOfSigningShowsInTheEditor() {
        val owner = Invites.owner()
        doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1).apply {
            data = data.copy(fields = listOf(tenantField(newId(), data.roles!![0].roleId, mapOf("allowed_types" to emptyList<String>())).copy(type = "signature")))
        }
        val editor = Invites.openAsInvitedTenant(owner, doc, doc.data.roles!![0].roleId)
        assertTrue(Invites.views(editor.window.decorView).any { it.tag == doc.data.fields!!.single().id && it.isShown })
    }

    /** A document that asks for drawn signatures: the field's signature is drawn over the page, and not saved to the account. */
    @Test
    fun aDocumentAskingForDrawnSignaturesTakesOneDrawnOverThePage() {
        val editor = tapField("signature") { invited ->
            invited.copy(settings = StandIn.gson.fromJson("{\"require_drawn_signatures\": true}", Settings::class.java))
        }
        val ok = Invites.views(editor.window.decorView).first { it is Button && it.isShown && it.text.toString() == "OK" }
        SigningSteps.draw((ok.parent as ViewGroup).getChildAt(0))
        ok.performClick()
        Journeys.settle(3)

        finish(editor, "signature")
        assertTrue(saved.isEmpty())
    }
}
