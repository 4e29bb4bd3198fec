package com.meltadex.app.invite

import android.widget.EditText
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.screen_invite_signers.invite.activity.InviteSignersActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowDialog

/** The template sheet's Invite to sign makes a document from the template under the name typed in and invites to it. */
@RunWith(AppRunner::class)
class UseTemplateJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun aDocumentIsMadeFromTheTemplateAndOpensForTheInvite() {
        val owner = Invites.owner()
        val template = Invites.invites.copy(owner, Invites.document(owner, "Lease"), "Lease form", Invites.folders.systemFolder(owner, "Templates"), template = true)
        val main = Journeys.signIn(owner.email, "secret-1")

        AccountSteps.openDrawerItem(main, "Templates")
        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease form"), "Invite to sign")
        val input = Invites.views(ShadowDialog.getLatestDialog()!!.window!!.decorView).filterIsInstance<EditText>().single()
        assertEquals("Lease form", input.text.toString())
        input.setText("Lease for Ann")
        Journeys.tapInDialog("Rename")

        // The stand-in makes the document from the template, in Documents; the invite screen opens on it.
        val invite = Journeys.await<InviteSignersActivity>()
        Journeys.settle(10) { Journeys.text(invite, R.id.invite_header_title) == "Lease for Ann" }
        val made = Invites.folders.systemFolder(owner, "Documents").documents.single { it.data.documentName == "Lease for Ann" }
        assertEquals(listOf("false", template.id), listOf(made.data.template.toString(), made.data.originDocumentId))
        assertEquals("Lease for Ann", Journeys.text(invite, R.id.invite_header_title))
    }
}
