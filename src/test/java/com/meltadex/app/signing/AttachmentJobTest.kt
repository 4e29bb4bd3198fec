package com.meltadex.app.signing

import com.meltadex.app.invite.withFieldType
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.withRoles
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.SigningCalls
import server.StandIn
import java.io.File

/**
 * A signer, from the invite's link, fills the document's attachment field with a file
 * from the device's picker (answered by the test), after cancelling it once; Done uploads it to the document
 * (POST document/{id}/attachment) and sends the signer's tools naming it.
 */
@RunWith(AppRunner::class)
class AttachmentJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun aPickedFileFillsTheAttachmentFieldAndIsUploaded() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1).withFieldType("attachment")
        val field = doc.data.fields!!.single()
        val screen = Invites.openAsInvitedTenant(owner, doc, doc.data.roles!![0].roleId)

        val fieldView = Invites.views(screen.window.decorView).first { it.tag == field.id }
        // The first picker is cancelled: the field stays empty, and a second tap opens the picker again.
        fieldView.performClick()
        Journeys.settle(2)
        SigningSteps.answer(screen, SigningSteps.startedForResult(screen), Activity.RESULT_CANCELED, null)
        fieldView.performClick()
        Journeys.settle(2)
        val picker = SigningSteps.startedForResult(screen)
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val file = File(screen.cacheDir, "receipt.pdf").apply { writeBytes(Invites.pdf("Receipt")) }
        SigningSteps.answer(screen, picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        Journeys.tap(screen, R.id.done_button)
        Journeys.settle(10) { StandIn.area<SigningCalls>().attachments.isNotEmpty() }

        // The file went up with the document's attachment call, and the signer's tools name it.
        val stored = StandIn.area<SigningCalls>().attachments.single()
        assertEquals("receipt.pdf", stored.attachment.originalAttachmentName)
        assertArrayEquals(file.readBytes(), stored.bytes)
        assertTrue(StandIn.calls.any { it.startsWith("POST /document/${doc.id}/attachment -> 200") })
        assertTrue(StandIn.calls.any { it.startsWith("PUT /document/${doc.id} -> 200") })
        assertTrue(doc.data.attachments.orEmpty().any { it.originalAttachmentName == "receipt.pdf" })
    }
}
