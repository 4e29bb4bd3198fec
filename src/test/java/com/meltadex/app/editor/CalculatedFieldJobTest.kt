package com.meltadex.app.editor

import android.view.View
import android.widget.EditText
import com.google.gson.JsonParser
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.documents.Docs
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.tenantField
import com.meltadex.network.responses.document.Role
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.AuthCalls
import server.FolderCalls
import server.StandIn
import server.newId

/**
 * The owner opens "Lease" in the editor to prepare it; it has a number field "Rent" and a
 * calculated field "Yearly rent". She taps the calculated field, its settings open with its
 * formula; she makes it {Rent}*12 and saves, then More > Save changes: the stand-in's document and the
 * app's storage hold the field with that formula. The invited tenant types the rent and the
 * calculated field shows and sends its result.
 */
@RunWith(AppRunner::class)
class CalculatedFieldJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun aCalculatedFieldGetsAFormulaReferringToAnotherField() {
        val (lease, editor) = openFormulaSettings()
        saveFormula(editor, "{Rent}*12")
        Docs.saveChanges(editor)
        Journeys.settle(10) { lease.data.fields?.any { it.jsonAttributes.formula == "{Rent}*12" } == true }

        val sent = lease.data.fields!!.single { it.jsonAttributes.uniqueName == "Yearly rent" }.jsonAttributes
        assertEquals(StandIn.calls.toString(), "{Rent}*12", sent.formula)
        assertEquals("{Rent}*12", Invites.stored(lease.id)!!.fields!!.single { it.name == "Yearly rent" }.formulaText)
    }

    /** A formula naming a field the document does not have is refused by the app's FormulaValidator chain on Save. */
    @Test
    fun aFormulaNamingNoFieldOfTheDocumentIsRefused() {
        val (lease, editor) = openFormulaSettings()
        saveFormula(editor, "{Deposit}*12")

        assertEquals("There is no field named Deposit.", Journeys.text(editor, R.id.tv_formula_error))
        // The settings stay open and the field keeps its formula.
        assertTrue(formulaInput(editor).isShown)
        assertEquals("{Rent}", lease.data.fields!!.single { it.jsonAttributes.uniqueName == "Yearly rent" }.jsonAttributes.formula)
    }

    /** A formula naming a text field that holds no number is refused on Save, even when a number field follows it. */
    @Test
    fun aFormulaNamingATextFieldBeforeANumberFieldIsRefused() {
        val (lease, editor) = openFormulaSettings(textField = "Note")
        saveFormula(editor, "{Note}+{Rent}")

        assertEquals("Field Note does not hold a number.", Journeys.text(editor, R.id.tv_formula_error))
        assertTrue(formulaInput(editor).isShown)
        assertEquals("{Rent}", lease.data.fields!!.single { it.jsonAttributes.uniqueName == "Yearly rent" }.jsonAttributes.formula)
    }

    /** Two calculated fields of the document that read each other do not stop the save of a formula. */
    @Test
    fun calculatedFieldsReadingEachOtherDoNotStopTheSave() {
        val (lease, editor) = openFormulaSettings(formulas = mapOf("Deposit" to "{Fee}", "Fee" to "{Deposit}"))
        saveFormula(editor, "{Rent}*12")
        Docs.saveChanges(editor)
        Journeys.settle(10) { lease.data.fields?.any { it.jsonAttributes.formula == "{Rent}*12" } == true }

        assertEquals(StandIn.calls.toString(), "{Rent}*12", lease.data.fields!!.single { it.jsonAttributes.uniqueName == "Yearly rent" }.jsonAttributes.formula)
    }

    /** A calculated field that starts with a minus, -50+{Rent}, goes to the stand-in as the sum of -50 and {Rent}. */
    @Test
    fun aFormulaStartingWithAMinusIsSentAsASum() {
        val (lease, editor) = openFormulaSettings(formulas = mapOf("Net rent" to "-50+{Rent}"))
        saveFormula(editor, "{Rent}*12")
        Docs.saveChanges(editor)
        Journeys.settle(10) { lease.data.fields?.any { it.jsonAttributes.formula == "{Rent}*12" } == true }

        val sent = lease.data.fields!!.single { it.jsonAttributes.uniqueName == "Net rent" }.jsonAttributes.calculationFormula
        val sum = """{"term":{"left":{"left":{"term":"-"},"operator":"sub","right":{"term":"50"}},"operator":"add","right":{"term":"{Rent}"}}}"""
        assertEquals(JsonParser.parseString(sum), StandIn.gson.toJsonTree(sent))
    }

    /**
     * The tenant, invited to "Lease" ({Rent}*12), types the rent: the calculated field shows its result
     * and follows a changed rent; Done sends the result with the rent.
     */
    @Test
    fun theCalculatedFieldFollowsTheFieldItReads() {
        val owner = Invites.owner()
        val (lease, roleId) = lease(owner, "{Rent}*12")
        val editor = Invites.openAsInvitedTenant(owner, lease, roleId)
        val root = editor.window.decorView
        fun typeRent(field: View, value: String) {
            field.performClick()
            Journeys.settle(3)
            (Invites.views(root).single { it.id == R.id.input && it.isShown } as EditText).setText(value)
            Invites.tap(Invites.views(root).single { it.id == R.id.save_button }.requireViewById<View>(R.id.first_button))
            Journeys.settle(3)
        }
        typeRent(Invites.views(root).single { it.tag == rent }, "1000")
        assertTrue(Journeys.texts(root).toString(), "12000.00" in Journeys.texts(root))
        // The filled field shows the rent; tapped, it takes a new one.
        typeRent(Invites.views(root).single { it.tag is String && Journeys.texts(it) == listOf("1000") }, "1500")
        assertTrue(Journeys.texts(root).toString(), "18000.00" in Journeys.texts(root))
        assertFalse("12000.00" in Journeys.texts(root))

        Journeys.tapText(editor, "Done")
        Journeys.settle(10) { lease.data.texts.orEmpty().size == 2 }
        assertEquals(StandIn.calls.toString(), mapOf(rent to "1500", yearly to "18000.00"), lease.data.texts!!.associate { it.fieldId to it.data })
        assertTrue(Invites.stored(lease.id)!!.tools.orEmpty().any { it.data == "18000.00" })
    }

    /** Subtracting negative amounts adds them: {Rent}-{Credit}-{Fee} with 1000, -100 and -50 gives 1150. */
    @Test
    fun subtractingNegativeAmountsGivesTheirSum() {
        val owner = Invites.owner()
        val (lease, roleId) = lease(owner, "{Rent}-{Credit}-{Fee}", mapOf("Credit" to credit, "Fee" to fee))
        val editor = Invites.openAsInvitedTenant(owner, lease, roleId)
        val root = editor.window.decorView
        val typed = mapOf(rent to "1000", credit to "-100", fee to "-50")
        typed.forEach { (id, value) -> Invites.fillField(root, id, value) }
        assertTrue(Journeys.texts(root).toString(), "1150.00" in Journeys.texts(root))

        Journeys.tapText(editor, "Done")
        Journeys.settle(10) { lease.data.texts.orEmpty().size == 4 }
        assertEquals(StandIn.calls.toString(), typed + (yearly to "1150.00"), lease.data.texts!!.associate { it.fieldId to it.data })
    }

    /** Types [formula] into the settings' formula input and taps their Save. */
    private fun saveFormula(editor: EditorActivity, formula: String) {
        formulaInput(editor).setText(formula)
        Journeys.settle(2)
        Invites.tap(editor.requireViewById<View>(R.id.action_footer_field_preferences).requireViewById<View>(R.id.first_button))
        Journeys.settle(3)
    }

    private fun formulaInput(editor: EditorActivity) = Invites.shown(editor, R.id.et_formula).single() as EditText

    private val rent = newId()
    private val yearly = newId()
    private val credit = newId()
    private val fee = newId()

    /** The owner's "Lease" with a number field Rent, a calculated field Yearly rent ([formula]) and number fields [more] (name to id), all for the role Tenant. */
    private fun lease(owner: AuthCalls.Account, formula: String, more: Map<String, String> = emptyMap()): Pair<FolderCalls.Doc, String> {
        val lease = Invites.document(owner, "Lease")
        val roleId = newId()
        fun field(id: String, y: Int, attributes: Map<String, Any>) = lease.tenantField(id, roleId, mapOf("y" to y) + attributes)
        val numbers = "1109cfbbb06311a06a4c7f8d04f1f0d5c44103cb"
        lease.data = lease.data.copy(
            fields = listOf(field(rent, 100, mapOf("name" to "Rent", "validator_id" to numbers)), field(yearly, 200, mapOf("name" to "Yearly rent", "formula" to formula))) +
                more.entries.mapIndexed { i, (name, id) -> field(id, 300 + 100 * i, mapOf("name" to name, "validator_id" to numbers)) },
            roles = listOf(Role(roleId, "1", "Tenant")),
        )
        return lease to roleId
    }

    /**
     * "Lease" ({Rent}), with a plain text field named [textField] if given and calculated fields [formulas] (name to formula),
     * opened in the editor by its owner; the calculated field tapped.
     */
    private fun openFormulaSettings(textField: String? = null, formulas: Map<String, String> = emptyMap()): Pair<FolderCalls.Doc, EditorActivity> {
        val (lease, roleId) = lease(Invites.owner(), "{Rent}")
        if (textField != null) lease.data = lease.data.copy(fields = lease.data.fields!! + lease.tenantField(newId(), roleId, mapOf("y" to 300, "name" to textField)))
        lease.data = lease.data.copy(fields = lease.data.fields!! + formulas.entries.mapIndexed { i, (name, formula) ->
            lease.tenantField(newId(), roleId, mapOf("y" to 400 + 100 * i, "name" to name, "formula" to formula))
        })
        Docs.online()
        val main = Journeys.signIn("owner@example.com", "secret-1")
        Docs.openInEditor(main, "Lease")
        val editor = Journeys.await<EditorActivity>()
        Journeys.settle(5)
        Invites.views(editor.window.decorView).single { it.tag == yearly }.performClick()
        Journeys.settle(3)
        return lease to editor
    }
}
