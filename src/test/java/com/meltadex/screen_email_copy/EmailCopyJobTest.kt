package com.meltadex.screen_email_copy

import com.meltadex.app.invite.withFieldType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.withRoles
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.AuthCalls
import server.FolderCalls
import server.StandIn

/**
 * A document's item sheet, Email a copy: a recipient typed in, a message, Send: the server
 * mails the document's file to the recipient, under the document's name when no subject is given.
 */
@RunWith(AppRunner::class)
class EmailCopyJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun sendMailsTheDocumentToTheTypedRecipient() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease")
        val mail = sendCopy(owner, subject = "")
        // No subject typed: the document's name.
        assertEquals(listOf("bob@example.com", "Lease", "The signed lease."), listOf(mail.to, mail.subject, mail.message))
        assertEquals("Lease.pdf", mail.fileName)
        assertArrayEquals(doc.file, mail.file)
    }

    /** A document with an attachment field goes as a zip (the app asks for it from the document's fields). */
    @Test
    fun aDocumentWithAnAttachmentFieldIsMailedAsAZip() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1).withFieldType("attachment")
        val mail = sendCopy(owner, subject = "Our lease")
        assertEquals(listOf("Our lease", "Lease.zip"), listOf(mail.subject, mail.fileName))
        val entry = java.util.zip.ZipInputStream(mail.file.inputStream()).use { it.nextEntry!!.name to it.readBytes() }
        assertEquals("Lease.pdf", entry.first)
        assertArrayEquals(doc.file, entry.second)
    }

    /** Signs in, Email a copy on Lease's item sheet, bob@example.com typed, [subject] and a message, Send: the copy the stand-in mailed. */
    private fun sendCopy(owner: AuthCalls.Account, subject: String): FolderCalls.CopyMail {
        val main = Journeys.signIn(owner.email, "secret-1")
        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Email a copy")
        val screen = Journeys.await<EmailCopyActivity>()
        val send = buttons(screen.requireViewById(R.id.email_copy_buttons)).first()
        // Send waits for a recipient.
        assertEquals("Send", send.text.toString())
        assertFalse(send.isEnabled)
        // A typed address becomes a recipient chip at the space that ends it.
        field(screen.requireViewById<View>(R.id.email_copy_recipients).requireViewById(R.id.chip_input_text_layout)).setText("bob@example.com ")
        field(screen.requireViewById(R.id.email_copy_subject)).setText(subject)
        field(screen.requireViewById(R.id.email_copy_message)).setText("The signed lease.")
        assertTrue(send.isEnabled)
        Journeys.tap(screen, R.id.first_button)
        Journeys.settle(10) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        return StandIn.area<FolderCalls>().copies.single()
    }

    private fun field(layout: View): EditText = (layout as TextInputLayout).editText!!

    private fun buttons(v: View): List<Button> = when (v) {
        is Button -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
        else -> emptyList()
    }
}
