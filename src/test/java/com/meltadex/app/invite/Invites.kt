package com.meltadex.app.invite

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.meltadex.android.R
import com.meltadex.app.editor.EditorActivity
import com.meltadex.app.editor.view.RoleItemView
import com.meltadex.app.editor.view.instrument_bar.InstrumentPanelView
import com.meltadex.app.editor.who_need_to_sign.WhoNeedsToSignActivity
import com.meltadex.app.signing.SigningSteps
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.app.Links
import com.meltadex.network.body.invites.v2.InviteSignersBodyV2
import com.meltadex.network.body.invites.v2.SignerBody
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.documents.Docs
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.network.responses.document.Role
import com.meltadex.network.responses.document.fields.FieldMetadata
import com.meltadex.screen_invite_signers.invite.activity.InviteSignersActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowActivity
import server.AuthCalls
import server.BillingCalls
import server.FolderCalls
import server.InviteCalls
import server.StandIn
import server.UploadCalls
import server.newId

/** Steps of the invite and template jobs, on top of [Journeys] and [AccountSteps]. */
object Invites {
    /** A one-page PDF showing [text], as the stand-in writes its converted files. */
    fun pdf(text: String = "Lease"): ByteArray = UploadCalls.pdf(listOf(text))

    val folders: FolderCalls get() = StandIn.area<FolderCalls>()
    val invites: InviteCalls get() = StandIn.area<InviteCalls>()
    val outbox: List<AuthCalls.Mail> get() = Journeys.auth.outbox

    /** An account that may invite signers: inviting is a paid feature, so the test gives it a plan. */
    fun owner(email: String = "owner@example.com"): AuthCalls.Account =
        Journeys.account(email, "secret-1").also { StandIn.area<BillingCalls>().givePlan(it, "business") }

    /** A document of the account on the stand-in, as an upload makes it. */
    fun document(account: AuthCalls.Account, name: String = "Lease"): FolderCalls.Doc =
        folders.addDocument(account, name, pdf(name))

    /** The document as the app keeps it in its storage. */
    fun stored(id: String) = runBlocking { Journeys.app<doc.storage.DocumentDao>().getDocument(id) }

    /**
     * [owner] invites the account tenant@example.com (password secret-2) to [doc] in the role
     * [roleId] (named Tenant); the tenant signs in and opens the invite mail's link, from which the
     * app starts: the editor it opens, settled. [invited] may change the document once invited.
     */
    fun openAsInvitedTenant(owner: AuthCalls.Account, doc: FolderCalls.Doc, roleId: String, invited: (com.meltadex.network.responses.document.Document) -> com.meltadex.network.responses.document.Document = { it }): EditorActivity {
        val link = inviteTenant(owner, doc, roleId, invited)
        Journeys.signIn("tenant@example.com", "secret-2")
        Links.open(link)
        return Journeys.await<EditorActivity>().also { Journeys.settle(5) }
    }

    /** The invite of [openAsInvitedTenant], without opening anything: the link mailed to the tenant. */
    fun inviteTenant(owner: AuthCalls.Account, doc: FolderCalls.Doc, roleId: String, invited: (com.meltadex.network.responses.document.Document) -> com.meltadex.network.responses.document.Document = { it }): String {
        val signer = Journeys.account("tenant@example.com", "secret-2")
        doc.data = invited(invites.inviteRoles(owner, doc.data, InviteSignersBodyV2(listOf(SignerBody(signer.email, null, "Tenant", roleId)), owner.email)))
        return outbox.single { it.to == signer.email && it.kind == "invite" }.token
    }

    /** The tenant signs in and opens [name] from her Documents list (its row's sheet, Sign document): her list and the editor, settled. */
    fun signFromList(name: String): Pair<MainActivityMVVM, EditorActivity> {
        Docs.online()
        val main = Journeys.signIn("tenant@example.com", "secret-2")
        Docs.sheetAction(main, name, "Sign document")
        return main to Journeys.await<EditorActivity>().also { Journeys.settle(5) }
    }

    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The shown views of the screen with this id. */
    fun shown(activity: Activity, id: Int): List<View> = views(activity.window.decorView).filter { it.id == id && it.isShown }

    /** Taps the view as a user can: scrolled to, on the screen. */
    fun tap(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        Journeys.settle(0)
        check(view.isShown && view.getGlobalVisibleRect(Rect())) { "${view.javaClass.simpleName} is not on screen" }
        view.performClick()
        Journeys.settle(1)
    }

    /** Taps the shown text view with this text. */
    fun tapText(activity: Activity, text: String) =
        tap(views(activity.window.decorView).first { it is TextView && it.isShown && it.text.toString() == text })

    /** The document's row in the list: its menu opens the document's info; its More button, the item sheet. */
    fun openItemSheet(main: MainActivityMVVM, name: String): Activity {
        fun row() = views(main.window.decorView).firstOrNull { it.id == R.id.document_entity_view && it.isShown && name in Journeys.texts(it) }
        Journeys.settle(10) { row()?.requireViewById<View>(R.id.icon_more)?.getGlobalVisibleRect(Rect()) == true }
        val row = row() ?: error("no row $name in the list: ${Journeys.texts(main.window.decorView)}")
        tap(row.requireViewById<View>(R.id.icon_more))
        val info = Journeys.nextScreen()
        Journeys.settle(2)
        tap(info.requireViewById<View>(R.id.footer).requireViewById<View>(R.id.second_button))
        return info
    }

    /** Picks the item sheet's action with this label; the info screen hands it back to the list. */
    fun sheetAction(main: MainActivityMVVM, info: Activity, label: String) {
        val sheet = AccountSteps.dialog((info as FragmentActivity).supportFragmentManager)
        AccountSteps.tapRow(sheet.dialog!!.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list), label)
        AccountSteps.returnResult(main, info)
    }

    /** From the list: the document's item sheet, Invite to sign; the invite screen with the document loaded. */
    fun openInvite(main: MainActivityMVVM, name: String): InviteSignersActivity {
        sheetAction(main, openItemSheet(main, name), "Invite to sign")
        return Journeys.await<InviteSignersActivity>().also { invite ->
            Journeys.settle(10) { Journeys.text(invite, R.id.invite_header_title) == name }
        }
    }

    /** Taps [field], which opens the app's text input; types [text] there and taps Done: the input's result goes back to [caller]. */
    fun enter(caller: Activity, field: View, text: String) {
        tap(field)
        val input = Journeys.nextScreen()
        input.findViewById<EditText>(R.id.input)!!.setText(text)
        tap(input.requireViewById<View>(R.id.primary_button).requireViewById<View>(R.id.first_button))
        AccountSteps.returnResult(caller, input)
    }

    /** Taps the field [id] in the editor and types [text] into the editor's text input; Save. */
    fun fillField(root: View, id: String, text: String) {
        views(root).single { it.tag == id }.performClick()
        Journeys.settle(3)
        (views(root).single { it.id == R.id.input && it.isShown } as EditText).setText(text)
        tap(views(root).single { it.id == R.id.save_button }.requireViewById<View>(R.id.first_button))
        Journeys.settle(3)
    }

    /** The addresses filled in on the invite screen: its signers' chips, in order. */
    fun filledIn(invite: Activity): List<String> = shown(invite, R.id.chip_group).flatMap { Journeys.texts(it) }

    /** The invite screen's Send (its footer's button). */
    fun send(invite: Activity) {
        tap(invite.requireViewById<View>(R.id.invite_action_footer).requireViewById<View>(R.id.first_button))
        Journeys.settle(10) { invite.isFinishing }
    }

    /** The list [main], the record of its start of the [editor] (to hand the editor's result back) and the editor. */
    data class NewDocument(val main: MainActivityMVVM, val opened: ShadowActivity.IntentForResult, val editor: EditorActivity)

    /**
     * [owner] signs in, uploads a two-page PDF as [name] with the + button, picks "Me and others"
     * with [signers] (Add signer for each after the first) and, in the editor of the new document,
     * picks each signer's role in the role bar and places her signature field.
     */
    fun newDocumentFor(owner: AuthCalls.Account, name: String, vararg signers: String): NewDocument {
        Docs.online()
        val main = Journeys.signIn(owner.email, "secret-1")
        Docs.upload(main, name, Docs.pdf(2))
        SigningSteps.tapText(SigningSteps.dialog(main), "Me and others")
        val started = SigningSteps.startedForResult(main)
        // The screen's signers come again with the recent e-mails; they land before the e-mails are typed.
        fun recentLoads() = StandIn.calls.count { "recent/email" in it }
        val before = recentLoads()
        val who = SigningSteps.open<WhoNeedsToSignActivity>(started)
        Journeys.settle(10) { recentLoads() > before }
        Journeys.settle(1)
        val rows = who.requireViewById<RecyclerView>(R.id.recipients_list)
        signers.forEachIndexed { i, signer ->
            if (i > 0) tapText(who, "Add signer")
            rows.findViewHolderForAdapterPosition(i)!!.itemView.requireViewById<EditText>(R.id.role_contact).setText(signer)
            // The typed e-mail reaches the screen's state (a reduce on another thread) before the next step.
            Journeys.settle(1)
        }
        tap(who.requireViewById<View>(R.id.footer).requireViewById<View>(R.id.first_button))
        Journeys.settle(5) { who.isFinishing }
        SigningSteps.returnResult(main, started, who)
        val opened = SigningSteps.startedForResult(main)
        val editor = Journeys.await<EditorActivity>().also { Journeys.settle(5) }
        for (i in signers.indices) {
            tap(views(editor.requireViewById(R.id.roleBar)).first { it is RoleItemView && "Signer ${i + 1}" in Journeys.texts(it) })
            editor.findViewById<InstrumentPanelView>(R.id.instrument_panel)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            Journeys.settle(3)
        }
        return NewDocument(main, opened, editor)
    }
}

/** Gives the document a signature field for each role (the roles sign in the given steps), as the editor makes them. */
fun FolderCalls.Doc.withRoles(vararg roles: Pair<String, Int>): FolderCalls.Doc = apply {
    val gson = StandIn.gson
    val roleList = roles.map { (name, step) -> Role(newId(), step.toString(), name) }
    val fields = roleList.mapIndexed { i, role ->
        gson.fromJson(
            gson.toJson(
                mapOf(
                    "id" to newId(), "type" to "signature", "role_id" to role.roleId, "role" to role.name,
                    "originator" to data.ownerEmail, "documentId" to id,
                    "json_attributes" to mapOf("page_number" to 0, "x" to 72, "y" to 100 + 80 * i, "width" to 200, "height" to 40, "required" to true),
                ),
            ),
            FieldMetadata::class.java,
        )
    }
    data = data.copy(roles = roleList, fields = fields)
}

/** A text field [id] of the role Tenant ([roleId]) on the document's first page, with [attributes] over the usual place and size. */
fun FolderCalls.Doc.tenantField(id: String, roleId: String, attributes: Map<String, Any?>): FieldMetadata = StandIn.gson.fromJson(
    StandIn.gson.toJson(mapOf(
        "id" to id, "type" to "text", "role_id" to roleId, "role" to "Tenant", "originator" to data.ownerEmail, "documentId" to this.id,
        "json_attributes" to mapOf("page_number" to 0, "x" to 72, "y" to 100, "width" to 200, "height" to 40) + attributes,
    )),
    FieldMetadata::class.java,
)

/** Each of the document's fields becomes a field of [type] (checkbox, attachment...). */
fun FolderCalls.Doc.withFieldType(type: String): FolderCalls.Doc = apply {
    data = data.copy(fields = data.fields!!.map { it.copy(type = type) })
}
