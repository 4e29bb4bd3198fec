package com.meltadex.app.groups

import android.view.View
import android.widget.EditText
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.invite.Invites
import com.meltadex.app.screen_move.mvvm.MoveActivityMVVM
import com.meltadex.screen_invite_signers.invite.activity.InviteSignersActivity
import doc.storage.EditorRoleDao
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowDialog
import server.StandIn

/**
 * Job 61: with the SDL sync experiment on (the new folder list, from the app's next start), the
 * Templates page lists the account's group template from the stand-in; its Invite to sign makes a
 * document group of the template under the name typed in, and the invite screen opens on it. The row's
 * sheet also deletes (to the Trash Bin), renames and moves the template (KtorDocumentGroupService).
 */
@RunWith(AppRunner::class)
class GroupTemplatesJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun aGroupIsMadeFromAGroupTemplate() {
        val owner = Invites.owner()
        val lease = Invites.document(owner, "Lease")
        val template = synchronized(StandIn.lock) {
            Groups.groups.createTemplate(owner, "Move-in kit", listOf(lease.id), Invites.folders.systemFolder(owner, "Templates"))
        }
        val main = Groups.mainWithGroups(owner.email)

        AccountSteps.openDrawerItem(main, "Templates")
        fun rows() = Invites.shown(main, R.id.document_entity_view)
        Journeys.settle(10) { rows().any { "Move-in kit" in Journeys.texts(it) } }
        Invites.tap(rows().single { "Move-in kit" in Journeys.texts(it) })
        val sheet = AccountSteps.dialog(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!.childFragmentManager)
        AccountSteps.tapRow(sheet.dialog!!.requireViewById(R.id.list), "Invite to sign")
        val input = Invites.views(ShadowDialog.getLatestDialog()!!.window!!.decorView).filterIsInstance<EditText>().single()
        assertEquals("Move-in kit", input.text.toString())
        input.setText("Move-in for Ann")
        Journeys.tapInDialog("Rename")

        // The stand-in makes the group of new documents in Documents; the app keeps it; the invite screen opens on it.
        val invite = Journeys.await<InviteSignersActivity>()
        Journeys.settle(10) { Journeys.text(invite, R.id.invite_header_title) == "Move-in for Ann" }
        assertTrue(StandIn.calls.any { it.startsWith("POST /v2/document-group-templates/${template.id}/document-group") && it.endsWith("200") })
        val made = Groups.groups.groups.single { it.name == "Move-in for Ann" }
        assertEquals(listOf("Lease"), made.documents.map { it.data.documentName })
        assertTrue(made.documents.single() !== lease && made.documents.single() in Invites.folders.systemFolder(owner, "Documents").documents)
        assertEquals(listOf("Move-in for Ann"), runBlocking { Journeys.app<EditorRoleDao>().getRolesByDocument(listOf(made.id)) }.map { it.name })
        assertEquals("Move-in for Ann", Journeys.text(invite, R.id.invite_header_title))
    }

    @Test
    fun aGroupTemplateIsDeletedFromItsSheet() {
        val owner = Invites.owner()
        val lease = Invites.document(owner, "Lease")
        val template = synchronized(StandIn.lock) {
            Groups.groups.createTemplate(owner, "Move-in kit", listOf(lease.id), Invites.folders.systemFolder(owner, "Templates"))
        }
        val main = Groups.mainWithGroups(owner.email)

        // The Templates row's sheet: Delete, confirmed.
        AccountSteps.openDrawerItem(main, "Templates")
        fun rows() = Invites.shown(main, R.id.document_entity_view).filter { "Move-in kit" in Journeys.texts(it) }
        Journeys.settle(10) { rows().isNotEmpty() }
        Invites.tap(rows().single())
        val sheet = AccountSteps.dialog(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!.childFragmentManager)
        AccountSteps.tapRow(sheet.dialog!!.requireViewById(R.id.list), "Delete")
        Journeys.settle(5) { ShadowDialog.getLatestDialog()?.isShowing == true }
        Journeys.tapInDialog("Delete")

        // The stand-in files the template in the Trash Bin; the Templates page no longer lists it.
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { template.templateFolder === Invites.folders.systemFolder(owner, "Trash Bin") })
        assertTrue(StandIn.calls.any { it.startsWith("PATCH /v2/document-group-templates/${template.id}/move") && it.endsWith("200") })
        assertTrue(Journeys.settle(5) { rows().isEmpty() })
    }

    @Test
    fun aGroupTemplateIsRenamedFromItsSheet() {
        val owner = Invites.owner()
        val lease = Invites.document(owner, "Lease")
        val template = synchronized(StandIn.lock) {
            Groups.groups.createTemplate(owner, "Move-in kit", listOf(lease.id), Invites.folders.systemFolder(owner, "Templates"))
        }
        val main = Groups.mainWithGroups(owner.email)

        // The Templates row's sheet: Rename, the template's name offered, a new one typed in.
        AccountSteps.openDrawerItem(main, "Templates")
        fun rows(name: String) = Invites.shown(main, R.id.document_entity_view).filter { name in Journeys.texts(it) }
        Journeys.settle(10) { rows("Move-in kit").isNotEmpty() }
        Invites.tap(rows("Move-in kit").single())
        val sheet = AccountSteps.dialog(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!.childFragmentManager)
        AccountSteps.tapRow(sheet.dialog!!.requireViewById(R.id.list), "Rename")
        Journeys.settle(5) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val input = Invites.views(ShadowDialog.getLatestDialog()!!.window!!.decorView).filterIsInstance<EditText>().single()
        assertEquals("Move-in kit", input.text.toString())
        input.setText("Move-in kit 2026")
        Journeys.tapInDialog("Rename")

        // The stand-in keeps the new name; the row shows it.
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { template.name == "Move-in kit 2026" })
        assertTrue(StandIn.calls.any { it.startsWith("PATCH /v2/document-group-templates/${template.id} ") && it.endsWith("200") })
        assertTrue(Journeys.settle(5) { rows("Move-in kit 2026").isNotEmpty() })
    }

    @Test
    fun aGroupTemplateMovesIntoAFolder() {
        val owner = Invites.owner()
        val lease = Invites.document(owner, "Lease")
        val (template, kits) = synchronized(StandIn.lock) {
            Groups.groups.createTemplate(owner, "Move-in kit", listOf(lease.id), Invites.folders.systemFolder(owner, "Templates")) to
                Invites.folders.addFolder(owner, "Kits")
        }
        val main = Groups.mainWithGroups(owner.email)

        // The Templates row's sheet: Move; the folder selection offers Documents, where Kits is picked; Move.
        AccountSteps.openDrawerItem(main, "Templates")
        fun rows() = Invites.shown(main, R.id.document_entity_view).filter { "Move-in kit" in Journeys.texts(it) }
        Journeys.settle(10) { rows().isNotEmpty() }
        Invites.tap(rows().single())
        val sheet = AccountSteps.dialog(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!.childFragmentManager)
        AccountSteps.tapRow(sheet.dialog!!.requireViewById(R.id.list), "Move")
        val move = Journeys.await<MoveActivityMVVM>()
        Journeys.settle(5)
        Journeys.tapText(move, "Documents")
        Journeys.settle(5)
        Journeys.tapText(move, "Kits")
        Journeys.settle(5)
        Invites.tap(move.requireViewById<View>(R.id.footer_actions).requireViewById<View>(R.id.first_button))

        // The stand-in files the template in the folder; the Templates page no longer lists it.
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { template.templateFolder === kits })
        assertTrue(StandIn.calls.any { it.startsWith("PATCH /v2/document-group-templates/${template.id}/move") && it.endsWith("200") })
        AccountSteps.returnResult(main, move)
        assertTrue(Journeys.settle(10) { rows().isEmpty() })
    }
}
