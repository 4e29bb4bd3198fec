package com.meltadex.app.editor

import android.view.View
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.documents.Docs
import com.meltadex.app.editor.field_settings.choose_prefilled_for_radio_dropdown.PrefilledValuesListActivityV2
import com.meltadex.app.editor.field_settings.validators_list.TextFieldValidatorsListActivityV2
import com.meltadex.app.editor.view.instrument_bar.InstrumentPanelView
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.tenantField
import com.meltadex.app.invite.withRoles
import com.meltadex.app.signing.SigningSteps
import com.meltadex.network.responses.document.Role
import com.meltadex.network.responses.document.fields.ConditionalFieldDependencyOperator
import com.meltadex.views.molecules.SnLabeledInput
import org.junit.After
import storage.entities.document.LocalField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.BillingCalls
import server.EditorCalls
import server.StandIn
import server.newId

/**
 * The owner opens a document in the editor to prepare it and taps its text field; the
 * field's settings open; she gives it a new title and picks the stand-in's Email validator from
 * the validators list; Save, then More > Save changes: the stand-in's document and the app's storage hold
 * the field with that title and validator.
 */
@RunWith(AppRunner::class)
class FieldSettingsJobTest {
    @After
    fun stopApp() = stopKoin()

    /** The field settings' Save, then the editor's More and Save changes: the document goes to the stand-in. */
    private fun saveSettingsAndDocument(editor: EditorActivity) {
        saveSettings(editor)
        saveDocument(editor)
    }

    private fun saveSettings(editor: EditorActivity) {
        Invites.tap(editor.requireViewById<View>(R.id.action_footer_field_preferences).requireViewById<View>(R.id.first_button))
        Journeys.settle(3)
    }

    private fun saveDocument(editor: EditorActivity) = Docs.saveChanges(editor)

    @Test
    fun aTextFieldGetsANewTitleAndAValidator() {
        val owner = Invites.owner()
        val lease = Invites.document(owner, "Lease")
        val fieldId = newId()
        val roleId = newId()
        val field = lease.tenantField(fieldId, roleId, mapOf("name" to "Tenant name"))
        lease.data = lease.data.copy(fields = listOf(field), roles = listOf(Role(roleId, "1", "Tenant")))
        val email = StandIn.area<EditorCalls>().validators.single { it.name == "Email" }.id
        Docs.online()
        val main = Journeys.signIn("owner@example.com", "secret-1")
        Docs.openInEditor(main, "Lease")
        val editor = Journeys.await<EditorActivity>()
        Journeys.settle(5)
        val root = editor.window.decorView

        Invites.views(root).single { it.tag == fieldId }.performClick()
        Journeys.settle(3)
        (Invites.shown(editor, R.id.et_field_preferences_name).single() as SnLabeledInput).setText("Tenant email")
        Journeys.tap(editor, R.id.validator_name)
        val started = SigningSteps.startedForResult(editor)
        val list = SigningSteps.open<TextFieldValidatorsListActivityV2>(started)
        val rows = list.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_validators)
        Journeys.settle(5) { (rows.adapter?.itemCount ?: 0) > 1 }
        // Scrolled down to the strings' section, as a user does.
        (0 until rows.adapter!!.itemCount).firstOrNull { rows.scrollToPosition(it); Journeys.settle(0); "Email" in Journeys.texts(rows) }
        Journeys.tapText(list, "Email")
        Invites.tap(list.requireViewById<View>(R.id.action_footer).requireViewById<View>(R.id.first_button))
        SigningSteps.returnResult(editor, started, list)
        assertEquals("Email", Journeys.text(editor, R.id.validator_name))
        saveSettingsAndDocument(editor)
        Journeys.settle(10) { lease.data.fields?.singleOrNull()?.jsonAttributes?.uniqueName == "Tenant email" }

        val sent = lease.data.fields!!.single().jsonAttributes
        assertEquals(StandIn.calls.toString(), "Tenant email" to email, sent.uniqueName to sent.validatorId)
        val stored = Invites.stored(lease.id)!!.fields!!.single()
        assertEquals("Tenant email" to email, stored.name to stored.validatorId)
        assertTrue(editor.requireViewById<View>(R.id.container_editor).visibility != View.VISIBLE)
    }

    /**
     * Conditional logic (a paid feature, on a premium plan): the owner makes "Pet name" depend on
     * "Rent" being filled in; the stand-in's field carries the dependency.
     */
    @Test
    fun aFieldIsMadeToDependOnAnother() {
        val owner = Journeys.account("owner@example.com", "secret-1")
        StandIn.area<BillingCalls>().givePlan(owner, "premium")
        val lease = Invites.document(owner, "Lease")
        val roleId = newId()
        val pet = newId()
        fun field(id: String, y: Int, name: String) = lease.tenantField(id, roleId, mapOf("y" to y, "name" to name))
        lease.data = lease.data.copy(fields = listOf(field(newId(), 100, "Rent"), field(pet, 200, "Pet name")), roles = listOf(Role(roleId, "1", "Tenant")))
        Docs.online()
        Docs.openInEditor(Journeys.signIn("owner@example.com", "secret-1"), "Lease")
        val editor = Journeys.await<EditorActivity>()
        Journeys.settle(5)
        Invites.views(editor.window.decorView).single { it.tag == pet }.performClick()
        Journeys.settle(3)

        Journeys.tap(editor, R.id.toggle_conditional_field)
        Journeys.settle(3)
        Journeys.tap(editor, R.id.tv_conditional_field_name)
        SigningSteps.tapText(SigningSteps.dialog(editor), "Rent")
        Journeys.settle(2)
        assertEquals("Rent", Journeys.text(editor, R.id.tv_conditional_field_name))
        saveSettingsAndDocument(editor)
        fun sent() = lease.data.fields?.singleOrNull { it.id == pet }?.jsonAttributes?.dependency
        Journeys.settle(10) { sent() != null }

        assertEquals(StandIn.calls.toString(), "Rent" to ConditionalFieldDependencyOperator.isTrue, sent()!!.fieldName to sent()!!.dependencyOperator)
        fun stored() = Invites.stored(lease.id)?.fields?.singleOrNull { it.id == pet }?.conditionJson
        Journeys.settle(10) { stored() != null }
        assertTrue(stored(), "\"Rent\"" in stored()!!)
    }

    /**
     * Prefilled options: the owner adds a dropdown and a radio group from the instrument bar (each
     * with the options Option 1 and Option 2), taps each, and in its settings picks Option 2 as its
     * prefilled option from the options list (ChoosePrefilledValueRoute), Save; More > Save changes: the
     * stand-in's dropdown and radio group have it prefilled, as the app's stored dropdown has.
     */
    @Test
    fun aDropdownAndARadioGroupGetAPrefilledOption() {
        val lease = Invites.document(Invites.owner(), "Lease").withRoles("Tenant" to 1)
        Docs.online()
        Docs.openInEditor(Journeys.signIn("owner@example.com", "secret-1"), "Lease")
        val editor = Journeys.await<EditorActivity>()
        Journeys.settle(5)
        fun tags() = Invites.views(editor.window.decorView).mapNotNull { it.tag as? String }
        val bar = editor.findViewById<InstrumentPanelView>(R.id.instrument_panel)!!
        for (kind in listOf("Dropdown", "Radio button")) {
            val before = tags()
            val item = (0 until bar.adapter!!.itemCount).first { i ->
                bar.scrollToPosition(i)
                Journeys.settle(0)
                Journeys.texts(bar.findViewHolderForAdapterPosition(i)!!.itemView) == listOf(kind)
            }
            bar.findViewHolderForAdapterPosition(item)!!.itemView.performClick()
            Journeys.settle(3)
            // A radio group shows a view for each of its options.
            Invites.views(editor.window.decorView).first { it.tag == (tags() - before.toSet()).toSet().single() }.performClick()
            Journeys.settle(3)

            Journeys.tap(editor, R.id.tv_prefilled_text)
            val started = SigningSteps.startedForResult(editor)
            val list = SigningSteps.open<PrefilledValuesListActivityV2>(started)
            Journeys.tapText(list, "Option 2")
            list.onBackPressedDispatcher.onBackPressed()
            SigningSteps.returnResult(editor, started, list)
            assertEquals("Option 2", Journeys.text(editor, R.id.tv_prefilled_text))
            saveSettings(editor)
        }
        saveDocument(editor)
        fun sent() = lease.data.fields?.filter { it.type == "enumeration" || it.type == "radiobutton" }?.associate { it.type to it.jsonAttributes.prefilledText }
        Journeys.settle(10) { sent()?.size == 2 }

        assertEquals(StandIn.calls.toString(), mapOf("enumeration" to "Option 2", "radiobutton" to "Option 2"), sent())
        fun stored() = Invites.stored(lease.id)?.fields?.singleOrNull { it.type == LocalField.Type.DROPDOWN }?.prefilledValue
        Journeys.settle(10) { stored() != null }
        assertEquals("Option 2", stored())
    }

    /** The validator the field carries is checked as the signer types: a value that breaks it is not taken. */
    @Test
    fun aValueThatBreaksTheFieldsValidatorIsRefused() {
        val owner = Invites.owner()
        val lease = Invites.document(owner, "Lease")
        val fieldId = newId()
        val roleId = newId()
        val email = StandIn.area<EditorCalls>().validators.single { it.name == "Email" }.id
        val field = lease.tenantField(fieldId, roleId, mapOf("name" to "Tenant email", "validator_id" to email))
        lease.data = lease.data.copy(fields = listOf(field), roles = listOf(Role(roleId, "1", "Tenant")))
        val editor = Invites.openAsInvitedTenant(owner, lease, roleId)
        val root = editor.window.decorView
        Invites.views(root).single { it.tag == fieldId }.performClick()
        Journeys.settle(3)
        (Invites.views(root).single { it.id == R.id.input && it.isShown } as android.widget.EditText).setText("not an address")
        Journeys.settle(2)
        Invites.tap(Invites.views(root).single { it.id == R.id.save_button }.requireViewById<View>(R.id.first_button))
        Journeys.settle(2)

        assertEquals("The text does not match the required format", Journeys.toast())
        // The text input stays open: the field is not filled.
        assertTrue(Invites.views(root).any { it.id == R.id.input && it.isShown })
    }
}
