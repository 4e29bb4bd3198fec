package com.meltadex.app.invite

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** While the signer's address is typed, the addresses the account invited before (the stand-in's recent e-mails) are offered; a picked one fills the signer, as does a contact picked in the device's contacts. */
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

    /** The device's contacts: one contact with an e-mail address, as the contacts app's provider answers a picked row. */
    class DeviceContacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS)).apply { if (uri.lastPathSegment == "7") addRow(arrayOf("carol@example.com")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun aContactPickedFromTheDevicesContactsFillsTheSigner() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1)
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
        AccountSteps.installApp(IntentFilter(Intent.ACTION_PICK).apply { addDataScheme("content"); addDataAuthority(ContactsContract.AUTHORITY, null) }, "org.example.contacts")
        val main = Journeys.signIn(owner.email, "secret-1")
        // The user lets the app read the contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS)

        val invite = Invites.openInvite(main, "Lease")
        // The signer's address book button opens the device's picker for an e-mail address; the user picks carol's.
        Invites.tap(Invites.shown(invite, R.id.address_book_button)[0])
        val started = generateSequence { shadowOf(invite).nextStartedActivityForResult }.toList()
        val pick = started.firstOrNull { it.intent.action == Intent.ACTION_PICK } ?: error(started.map { "${it.intent} ${it.requestCode}" }.toString())
        assertEquals(ContactsContract.CommonDataKinds.Email.CONTENT_URI, pick.intent.data)
        shadowOf(invite).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Email.CONTENT_URI, 7)))
        Journeys.settle(2)
        assertTrue(Journeys.texts(invite.window.decorView).toString(), "carol@example.com" in Journeys.texts(invite.window.decorView))

        Invites.send(invite)
        assertEquals(listOf("carol@example.com"), doc.data.fieldInvites!!.map { it.email })
    }
}
