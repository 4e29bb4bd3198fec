package com.meltadex.app.groups

import android.widget.EditText
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.documents.Docs
import com.meltadex.app.invite.Invites
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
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
import server.AuthCalls
import server.FolderCalls
import server.GroupCalls
import server.StandIn

/**
 * With the SDL sync experiment on (the new folder list, from the app's next start), the
 * Templates page lists the account's group template from the stand-in; its Invite to sign makes a
 * document group of the template under the name typed in, and the invite screen opens on it. The row's
 * sheet also deletes (to the Trash Bin), renames and moves the template (KtorDocumentGroupService);
 * the Trash Bin's row sheet deletes it for good.
 */
@RunWith(AppRunner::class)
class GroupTemplatesJobTest {
    @After
    fun stopApp() = stopKoin()

    /** The owner's group template "Move-in kit" (of Lease) in [folder] ([setUp] adds to the stand-in), the app's main screen with groups on. */
    private fun templateAndMain(folder: String = "Templates", setUp: (AuthCalls.Account) -> Unit = {}): Triple<AuthCalls.Account, GroupCalls.Group, MainActivityMVVM> {
        val owner = Invites.owner()
        val lease = Invites.document(owner, "Lease")
        val template = synchronized(StandIn.lock) {
            setUp(owner)
            Groups.groups.createTemplate(owner, "Move-in kit", listOf(lease.id), Invites.folders.systemFolder(owner, folder))
        }
        return Triple(owner, template, Groups.mainWithGroups(owner.email))
    }

    /** The Templates page's rows that show [name]. */
    private fun rows(main: MainActivityMVVM, name: String = "Move-in kit") =
        Invites.shown(main, R.id.document_entity_view).filter { name in Journeys.texts(it) }

    /** [page] from the drawer, the template's row tapped, [action] in its sheet. */
    private fun sheetAction(main: MainActivityMVVM, action: String, page: String = "Templates") {
        AccountSteps.openDrawerItem(main, page)
        Journeys.settle(10) { rows(main).isNotEmpty() }
        Invites.tap(rows(main).single())
        val sheet = AccountSteps.dialog(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!.childFragmentManager)
        AccountSteps.tapRow(sheet.dialog!!.requireViewById(R.id.list), action)
    }

    @Test
    fun aGroupIsMadeFromAGroupTemplate() {
        val (owner, template, main) = templateAndMain()
        val lease = template.documents.single()
        sheetAction(main, "Invite to sign")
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
        val (owner, template, main) = templateAndMain()

        // The Templates row's sheet: Delete, confirmed.
        sheetAction(main, "Delete")
        Journeys.settle(5) { ShadowDialog.getLatestDialog()?.isShowing == true }
        Journeys.tapInDialog("Delete")

        // The stand-in files the template in the Trash Bin; the Templates page no longer lists it.
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { template.templateFolder === Invites.folders.systemFolder(owner, "Trash Bin") })
        assertTrue(StandIn.calls.any { it.startsWith("PATCH /v2/document-group-templates/${template.id}/move") && it.endsWith("200") })
        assertTrue(Journeys.settle(5) { rows(main).isEmpty() })
    }

    @Test
    fun aGroupTemplateInTheTrashBinIsDeletedForGood() {
        val (_, template, main) = templateAndMain("Trash Bin")
        fun stored() = runBlocking { Journeys.app<EditorRoleDao>().getRolesByDocument(listOf(template.id)) }.map { it.name }

        // The Trash Bin row's sheet: Delete permanently, confirmed.
        sheetAction(main, "Delete permanently", "Trash Bin")
        assertEquals(listOf("Move-in kit"), stored())
        Journeys.settle(5) { ShadowDialog.getLatestDialog()?.isShowing == true }
        Journeys.tapInDialog("Delete")

        // The stand-in deletes the template; the app's store and the Trash Bin page no longer hold it.
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { template !in Groups.groups.groups })
        assertTrue(StandIn.calls.any { it.startsWith("DELETE /documentgroup/template/${template.id}") && it.endsWith("200") })
        assertTrue(Journeys.settle(5) { rows(main).isEmpty() && stored().isEmpty() })
    }

    @Test
    fun aGroupTemplateIsRenamedFromItsSheet() {
        val (_, template, main) = templateAndMain()

        // The Templates row's sheet: Rename, the template's name offered, a new one typed in.
        sheetAction(main, "Rename")
        Journeys.settle(5) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val input = Invites.views(ShadowDialog.getLatestDialog()!!.window!!.decorView).filterIsInstance<EditText>().single()
        assertEquals("Move-in kit", input.text.toString())
        input.setText("Move-in kit 2026")
        Journeys.tapInDialog("Rename")

        // The stand-in keeps the new name; the row shows it.
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { template.name == "Move-in kit 2026" })
        assertTrue(StandIn.calls.any { it.startsWith("PATCH /v2/document-group-templates/${template.id} ") && it.endsWith("200") })
        assertTrue(Journeys.settle(5) { rows(main, "Move-in kit 2026").isNotEmpty() })
    }

    @Test
    fun aGroupTemplateMovesIntoAFolder() {
        lateinit var kits: FolderCalls.Folder
        val (_, template, main) = templateAndMain { kits = Invites.folders.addFolder(it, "Kits") }

        // The Templates row's sheet: Move; the folder selection offers Documents, where Kits is picked; Move.
        sheetAction(main, "Move")
        val move = Journeys.await<MoveActivityMVVM>()
        Docs.moveInto(move, "Kits")

        // The stand-in files the template in the folder; the Templates page no longer lists it.
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { template.templateFolder === kits })
        assertTrue(StandIn.calls.any { it.startsWith("PATCH /v2/document-group-templates/${template.id}/move") && it.endsWith("200") })
        AccountSteps.returnResult(main, move)
        assertTrue(Journeys.settle(10) { rows(main).isEmpty() })
    }
}
