package com.meltadex.app.invite

import android.view.View
import android.widget.EditText
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.network.body.invites.v2.InviteSignersBodyV2
import com.meltadex.network.body.invites.v2.SignerBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Job 53: while the signer's address is typed, the addresses the account invited before (the stand-in's recent e-mails) are offered; a picked one fills the signer. */
@RunWith(AppRunner::class)
class RecipientSuggestionsJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun aRecentEmailIsOfferedWhileTypingAndFillsTheSigner() {
        val owner = Invites.owner()
        val old = Invites.document(owner, "Old lease").withRoles("Tenant" to 1)
        old.data = Invites.invites.inviteRoles(owner, old.data, InviteSignersBodyV2(listOf(SignerBody("bob@example.com", null, "Tenant", old.data.roles!![0].roleId)), owner.email))
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1)
        val main = Journeys.signIn(owner.email, "secret-1")

        val invite = Invites.openInvite(main, "Lease")
        Invites.tap(Invites.shown(invite, R.id.hint_view)[0])
        val input = Journeys.nextScreen()
        input.findViewById<EditText>(R.id.input)!!.setText("bo")
        Journeys.settle(1)
        // The suggestion list pops up under the field; the user picks the address.
        val popup = Shadow.extract<ShadowWindowManagerImpl>(input.windowManager).views.last()
        var row: View? = Journeys.viewWithText(popup, "bob@example.com") ?: error(Journeys.texts(popup).toString())
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        Journeys.settle(1)
        assertEquals("bob@example.com", input.findViewById<EditText>(R.id.input)!!.text.toString())

        Invites.tap(input.requireViewById<View>(R.id.primary_button).requireViewById<View>(R.id.first_button))
        AccountSteps.returnResult(invite, input)
        Invites.send(invite)
        assertEquals(listOf("bob@example.com"), doc.data.fieldInvites!!.map { it.email })
    }
}
