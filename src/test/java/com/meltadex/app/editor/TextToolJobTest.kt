package com.meltadex.app.editor

import android.graphics.Color
import android.widget.GridView
import android.widget.TextView
import com.google.android.material.datepicker.MaterialDatePicker
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.tenantField
import com.meltadex.app.signing.SigningSteps
import com.meltadex.network.responses.document.Role
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import com.meltadex.app.documents.Docs
import com.meltadex.app.editor.view.instrument_bar.InstrumentPanelView
import server.AuthCalls
import server.FolderCalls
import server.StandIn
import server.newId
import java.util.Calendar
import java.util.TimeZone

/**
 * An invited signer fills a text field in the editor's text input and a date field
 * through the date picker; the text tool shows each value in its field's font, size and colour,
 * and both reach the document on the stand-in (PUT document/{id}) with that formatting.
 */
@RunWith(AppRunner::class)
class TextToolJobTest {
    private val hostZone = TimeZone.getDefault()

    @After
    fun stopApp() {
        TimeZone.setDefault(hostZone)
        stopKoin()
    }

    private val fieldId = newId()
    private lateinit var doc: FolderCalls.Doc

    /** The owner's document "Lease" with one required text field for the role Tenant, its [attributes] added. */
    private fun documentWithTextField(owner: AuthCalls.Account, attributes: Map<String, Any>): String {
        doc = Invites.document(owner, "Lease")
        val roleId = newId()
        val field = doc.tenantField(fieldId, roleId, mapOf("required" to true, "name" to "Text 1") + attributes)
        doc.data = doc.data.copy(fields = listOf(field), roles = listOf(Role(roleId, "1", "Tenant")))
        return roleId
    }

    /** The document with the text field, opened by the invited tenant. */
    private fun openInvitedDocument(attributes: Map<String, Any>): EditorActivity {
        val owner = Invites.owner()
        val roleId = documentWithTextField(owner, attributes)
        return Invites.openAsInvitedTenant(owner, doc, roleId)
    }

    /** The editor asks whether she is done (every required field is filled); Yes sends the tools. */
    private fun finish(editor: EditorActivity) {
        SigningSteps.tapText(SigningSteps.dialog(editor), "Yes")
        Journeys.settle(10) { !doc.data.texts.isNullOrEmpty() }
    }

    /** The text tool's view on the page that shows [text]. */
    private fun shownText(editor: EditorActivity, text: String): TextView =
        Invites.views(editor.window.decorView).single { it.id == R.id.text_tv && it.isShown && (it as TextView).text.toString() == text } as TextView

    @Test
    fun typedTextKeepsItsFieldsFontSizeAndColour() {
        val editor = openInvitedDocument(mapOf("font" to "Times New Roman", "size" to 16, "color" to "ff0000"))
        val root = editor.window.decorView
        Invites.fillField(root, fieldId, "Ada Tenant")
        val shown = shownText(editor, "Ada Tenant")
        // The page's text is drawn at the field's size scaled to the screen (890 units across).
        assertEquals(16f * editor.resources.displayMetrics.widthPixels / 890f, shown.textSize, 0.01f)
        assertEquals(Color.RED, shown.currentTextColor)
        finish(editor)

        val text = doc.data.texts!!.single()
        // The font goes by the family name that the app reads back (FontModel, FontFamily.fromFamilyName).
        assertEquals(listOf("Ada Tenant", fieldId, "Times New Roman", "ff0000"), listOf(text.data, text.fieldId, text.font, text.color?.lowercase()))
        assertTrue(Invites.stored(doc.id)!!.tools.orEmpty().any { it.data == "Ada Tenant" })
    }

    /**
     * A field whose validator is a date format (MM/dd/yyyy) asks for a date: the picker opens on
     * today's month; the 15th tapped and confirmed, the field shows that date and the stand-in gets it.
     */
    @Test
    fun aPickedDateLandsInTheDateField() {
        // The picker hands back the picked UTC day at the current UTC time of day (DialogHelpers.showDatePicker),
        // which is that day in UTC, whatever zone the host runs in.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val editor = openInvitedDocument(mapOf("validator_id" to "13435fa6c2a17f83177fcbb5c4a9376ce85befeb"))
        Invites.views(editor.window.decorView).single { it.tag == fieldId }.performClick()
        Journeys.settle(3)
        val picker = SigningSteps.dialog(editor)
        // The month on screen (the picker shows one at a time; the weekday header is a grid too) and its day 15.
        val month = Invites.views(picker).filterIsInstance<GridView>().single { it.getGlobalVisibleRect(android.graphics.Rect()) && "15" in Journeys.texts(it) }
        val day = Invites.views(month).single { it is TextView && it.text.toString() == "15" }
        month.performItemClick(day, month.getPositionForView(day), 0)
        Journeys.settle(1)
        Invites.tap(picker.requireViewById(com.google.android.material.R.id.confirm_button))
        Journeys.settle(3)
        val today = Calendar.getInstance().apply { timeInMillis = MaterialDatePicker.todayInUtcMilliseconds() }
        val date = "%02d/15/%04d".format(today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR))
        shownText(editor, date)
        finish(editor)

        val text = doc.data.texts!!.single()
        assertEquals(date to fieldId, text.data to text.fieldId)
    }

    /**
     * "Only me": the owner places a text, typed in the text input, and a checkmark
     * from the self-sign bar on a document made on this device and saves it; both reach the
     * stand-in's document as her tools.
     */
    @Test
    fun onlyMeTextAndCheckmarkToolsAreSavedAsHerTools() {
        val ada = Journeys.account()
        Docs.online()
        val editor = Docs.createInEditor(Journeys.signIn("ada@example.com", "secret-1"), "Lease", Docs.pdf(2))
        val bar = editor.findViewById<InstrumentPanelView>(R.id.instrument_panel)!!
        fun tapTool(label: String) = (0 until bar.childCount).map { bar.getChildAt(it) }.single { label in Journeys.texts(it) }.performClick()
        tapTool("Text")
        Journeys.settle(3)
        val root = editor.window.decorView
        (Invites.views(root).single { it.id == R.id.input && it.isShown } as android.widget.EditText).setText("Ada's note")
        Invites.tap(Invites.views(root).single { it.id == R.id.save_button }.requireViewById(R.id.first_button))
        Journeys.settle(3)
        shownText(editor, "Ada's note")
        tapTool("Checkmark")
        Journeys.settle(3)
        Docs.save(editor, "Save changes")
        val lease = Docs.folders.systemFolder(ada, "Documents").documents.single()
        Journeys.settle(10) { !lease.data.texts.isNullOrEmpty() }

        assertEquals(StandIn.calls.toString(), listOf("Ada's note" to ada.email), lease.data.texts.orEmpty().map { it.data to it.email })
        assertEquals(listOf(ada.email), lease.data.checks.orEmpty().map { it.email })
    }

    /**
     * The owner prepares the document (EDIT mode): a field added from the instrument bar, More,
     * Save changes; the text field goes back to the stand-in with its font under the family name it came with.
     */
    @Test
    fun theTextFieldsFontIsKeptWhenTheOwnerSaves() {
        documentWithTextField(Invites.owner(), mapOf("font" to "Times New Roman"))
        Docs.online()
        Docs.openInEditor(Journeys.signIn("owner@example.com", "secret-1"), "Lease")
        val editor = Journeys.await<EditorActivity>()
        Journeys.settle(5)
        editor.findViewById<InstrumentPanelView>(R.id.instrument_panel)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Journeys.settle(3)
        Docs.saveChanges(editor)
        Journeys.settle(10) { doc.data.fields.orEmpty().size > 1 }

        val text = doc.data.fields!!.single { it.id == fieldId }
        assertEquals(StandIn.calls.toString(), "Times New Roman", text.jsonAttributes.font)
    }
}
