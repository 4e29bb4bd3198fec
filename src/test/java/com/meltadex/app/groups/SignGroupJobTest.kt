package com.meltadex.app.groups

import com.google.gson.JsonObject
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.editor.EditorActivity
import com.meltadex.app.invite.Invites
import com.meltadex.app.screen_document_group.mvvm.DocumentGroupDefaultActivity
import com.meltadex.app.screen_merge_doc_group_auth.MergeDocGroupAuthActivity
import com.meltadex.app.Links
import app.folders3.DocumentId
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.meltadex.app.invite.withFieldType
import com.meltadex.app.invite.withRoles
import com.meltadex.app.signing.SigningSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.FolderCalls
import server.GroupCalls
import server.StandIn

/**
 * Owner@example.com's group Move-in (Lease) is sent to tenant@example.com; the tenant,
 * signed in, opens the invite mail's link and the app starts from it. A group signed one by one
 * opens its documents' list, titled with the group's name, and Lease opens in the editor to sign;
 * the value she fills in reaches the document on the stand-in. A group signed merged behind a
 * password asks for it, refuses a wrong one and then opens Lease to sign, where her value reaches
 * the stand-in too; one behind the tenant's phone sends a code to it and opens with that code only.
 */
@RunWith(AppRunner::class)
class SignGroupJobTest {
    @After
    fun stopApp() = stopKoin()

    private lateinit var lease: FolderCalls.Doc

    @Test
    fun theGroupsLinkOpensItsDocumentsToSign() {
        openLink(invitedGroup())
        val group = Journeys.await<DocumentGroupDefaultActivity>().also { Journeys.settle(5) { "Lease" in Journeys.texts(it.window.decorView) } }
        assertEquals("Move-in", group.requireViewById<Toolbar>(R.id.app_bar_toolbar).title)
        AccountSteps.tapRow(group.requireViewById(R.id.rv_document_group_default), "Lease")
        assertOpenedToSign(Journeys.await<EditorActivity>())
    }

    @Test
    fun theSignersValueReachesTheGroupsDocument() {
        openLink(invitedGroup(field = true))
        val group = Journeys.await<DocumentGroupDefaultActivity>().also { Journeys.settle(5) { "Lease" in Journeys.texts(it.window.decorView) } }
        AccountSteps.tapRow(group.requireViewById(R.id.rv_document_group_default), "Lease")
        val editor = Journeys.await<EditorActivity>().also { Journeys.settle(5) }
        // The tenant fills Lease's required text field and, asked whether she is done, says Yes.
        val root = editor.window.decorView
        val fieldId = lease.data.fields!!.single().id
        Invites.views(root).single { it.tag == fieldId }.performClick()
        Journeys.settle(3)
        (Invites.views(root).single { it.id == R.id.input && it.isShown } as EditText).setText("Ada Tenant")
        Invites.tap(Invites.views(root).single { it.id == R.id.save_button }.requireViewById<View>(R.id.first_button))
        Journeys.settle(3)
        assertTrue("Ada Tenant" in Journeys.texts(root))
        SigningSteps.tapText(SigningSteps.dialog(editor), "Yes")
        Journeys.settle(10) { !lease.data.texts.isNullOrEmpty() }
        // The group's document on the stand-in and the app's stored copy hold the value.
        assertEquals(listOf("Ada Tenant" to fieldId), lease.data.texts!!.map { it.data to it.fieldId })
        assertTrue(Invites.stored(lease.id)!!.tools.orEmpty().any { it.data == "Ada Tenant" })
    }

    @Test
    fun aMergedGroupOpensOnlyWithItsPassword() {
        val group = invitedGroup(merged = true, password = "open-sesame", field = true)
        openLink(group)
        val auth = Journeys.await<MergeDocGroupAuthActivity>().also { Journeys.settle(3) }
        assertTrue(Journeys.texts(auth.window.decorView).containsAll(listOf("This document group is protected", "Open")))
        Journeys.type(auth, R.id.password_input, "guess")
        Journeys.tap(auth, R.id.unlock_button)
        Journeys.settle(5)
        // Refused: the stand-in's message shows, the step stays locked and the screen stays.
        assertEquals("The password is wrong.", Journeys.toast())
        assertTrue(group.unlocked.isEmpty())
        assertFalse(auth.isFinishing)
        Journeys.type(auth, R.id.password_input, "open-sesame")
        Journeys.tap(auth, R.id.unlock_button)
        val editor = Journeys.await<EditorActivity>()
        assertOpenedToSign(editor)
        assertEquals(listOf("tenant@example.com"), group.unlocked.map { it.second.email })
        // She fills Lease's field and, asked whether she is done, says Yes: the value reaches the stand-in.
        val fieldId = lease.data.fields!!.single().id
        Invites.fillField(editor.window.decorView, fieldId, "Ada Tenant")
        SigningSteps.tapText(SigningSteps.dialog(editor), "Yes")
        Journeys.settle(10) { !lease.data.texts.isNullOrEmpty() }
        assertEquals(listOf("Ada Tenant" to fieldId), lease.data.texts!!.map { it.data to it.fieldId })
    }

    /**
     * A merged group of two documents, each with a required text field of the tenant's: the editor
     * holds both fields; she fills each (the second on the second page) and both values reach the stand-in.
     */
    @Test
    fun aMergedGroupsSecondDocumentsFieldIsSignedToo() {
        val group = invitedGroup(merged = true, password = "open-sesame", field = true, second = "Rules")
        openLink(group)
        val auth = Journeys.await<MergeDocGroupAuthActivity>().also { Journeys.settle(3) }
        Journeys.type(auth, R.id.password_input, "open-sesame")
        Journeys.tap(auth, R.id.unlock_button)
        val editor = Journeys.await<EditorActivity>().also { Journeys.settle(5) }
        val rules = group.documents.single { it.id != lease.id }
        Invites.fillField(editor.window.decorView, lease.data.fields!!.single().id, "Ada Tenant")
        // The signing navigation's "Next field": Rules' field, on the second page.
        Journeys.tap(editor, R.id.fr_signing_navigation_next)
        Journeys.settle(2)
        Invites.fillField(editor.window.decorView, rules.data.fields!!.single().id, "Ada T.")
        SigningSteps.tapText(SigningSteps.dialog(editor), "Yes")
        Journeys.settle(10) { !rules.data.texts.isNullOrEmpty() }

        assertEquals(listOf("Ada Tenant"), lease.data.texts.orEmpty().map { it.data })
        assertEquals(listOf("Ada T."), rules.data.texts.orEmpty().map { it.data })
    }

    @Test
    fun aMergedGroupsPhoneStepOpensWithTheCodeSentToThePhone() {
        val group = invitedGroup(merged = true, phone = "+15550100")
        openLink(group)
        val auth = Journeys.await<MergeDocGroupAuthActivity>().also { Journeys.settle(3) }
        assertTrue(Journeys.texts(auth.window.decorView).containsAll(listOf("owner@example.com asks you to confirm your phone number to open Move-in", "Send code")))
        Journeys.tap(auth, R.id.send_button)
        // The stand-in "sent" a code by SMS to the step's phone; the screen asks for it.
        Journeys.settle(5) { auth.findViewById<View>(R.id.password_input)?.isShown == true }
        val code = Invites.outbox.single { it.to == "+15550100" && it.kind == "pin" }.token
        Journeys.type(auth, R.id.password_input, if (code == "123456") "654321" else "123456")
        Journeys.tap(auth, R.id.unlock_button)
        Journeys.settle(5) { Journeys.toast() != null }
        assertEquals("The code is wrong.", Journeys.toast())
        assertTrue(group.unlocked.isEmpty())
        Journeys.type(auth, R.id.password_input, code)
        Journeys.tap(auth, R.id.unlock_button)
        assertOpenedToSign(Journeys.await<EditorActivity>())
        assertEquals(listOf("tenant@example.com"), group.unlocked.map { it.second.email })
    }

    /** The owner's group Move-in of Lease (and of [second], when named), sent to the tenant in one step (each to sign). */
    private fun invitedGroup(merged: Boolean = false, password: String? = null, field: Boolean = false, phone: String? = null, second: String? = null): GroupCalls.Group {
        val owner = Invites.owner()
        Journeys.account("tenant@example.com", "secret-2")
        lease = Invites.document(owner, "Lease")
        val docs = listOfNotNull(lease, second?.let { Invites.document(owner, it) })
        if (field) docs.forEach { it.withRoles("Tenant" to 1).withFieldType("text") }
        val actions = docs.map { doc -> mapOf("email" to "tenant@example.com", "role_name" to "Tenant", "action" to "sign", "document_id" to doc.id,
            "authentication" to (password?.let { mapOf("type" to "password", "value" to it) } ?: phone?.let { mapOf("type" to "phone", "value" to it) })) }
        val step = StandIn.gson.fromJson(StandIn.gson.toJson(mapOf("order" to 1, "invite_actions" to actions)), JsonObject::class.java)
        return synchronized(StandIn.lock) {
            Groups.groups.create(owner, "Move-in", docs.map { it.id }).also {
                it.signAsMerged = merged
                Groups.groups.invite(it, listOf(step))
            }
        }
    }

    /** The tenant signs in and opens the group invite mail's link, from which the app starts. */
    private fun openLink(group: GroupCalls.Group) {
        val link = Invites.outbox.single { it.to == "tenant@example.com" && it.kind == "group invite" }.token
        assertTrue(link, "document_group_id=${group.id}" in link)
        Journeys.signIn("tenant@example.com", "secret-2")
        Links.open(link)
    }

    private fun assertOpenedToSign(editor: EditorActivity) {
        Journeys.settle(3)
        assertEquals(listOf(DocumentId(lease.id)), editor.intent.getParcelableArrayListExtra<DocumentId>("78yh4u"))
        assertEquals("SIGN", editor.intent.extras!!.get("98uokij").toString())
        assertTrue("Lease" in Journeys.texts(editor.window.decorView))
    }
}
