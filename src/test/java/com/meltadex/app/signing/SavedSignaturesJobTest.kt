package com.meltadex.app.signing

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.tenantField
import com.meltadex.app.invite.withRoles
import com.meltadex.screen_multisign.ui.MultiSignActivityV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import server.SignatureCalls
import server.StandIn
import server.EditorCalls
import server.newId

/**
 * Job 40: an invited signer's saved signatures, as the signature screens list them from the
 * stand-in when she taps a signature field in the editor: another one is made the default, one is
 * deleted, and the one chosen fills the field; a second signature field tapped then takes the
 * default saved signature at once. The stand-in follows each step, and Done places both.
 */
@RunWith(AppRunner::class)
class SavedSignaturesJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun defaultDeleteAndChooseFollowTheStandIn() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1)
        val second = doc.tenantField(newId(), doc.data.roles!![0].roleId, mapOf("y" to 200, "required" to true)).copy(type = "signature")
        doc.data = doc.data.copy(fields = doc.data.fields!! + second)
        val signatures = StandIn.area<SignatureCalls>()
        val image = java.util.Base64.getEncoder().encodeToString(ByteArray(64) { it.toByte() })
        lateinit var first: SignatureCalls.Saved
        lateinit var next: SignatureCalls.Saved
        // The tenant's account, once made, has two saved signatures.
        val editor = Invites.openAsInvitedTenant(owner, doc, doc.data.roles!![0].roleId) { invited ->
            val account = Journeys.auth.account("tenant@example.com")!!
            first = SignatureCalls.Saved("sig-first", account, "signatures", image, true)
            next = SignatureCalls.Saved("sig-second", account, "signatures", image, false)
            signatures.saved += listOf(first, next)
            invited
        }
        fun tapField(id: String) {
            Invites.views(editor.window.decorView).first { it.tag == id }.performClick()
            Journeys.settle(3)
        }
        tapField(doc.data.fields!!.first().id)
        val started = SigningSteps.startedForResult(editor)
        val multi = SigningSteps.open<MultiSignActivityV2>(started)

        // Newest first: the second signature, then the first, which is the default.
        val list = multi.requireViewById<RecyclerView>(R.id.multi_sign_list)
        fun row(i: Int) = list.getChildAt(i)
        fun isDefault(i: Int) = row(i).requireViewById<View>(R.id.multisign_sign_default_icon).isShown
        assertTrue(!isDefault(0) && isDefault(1))

        row(0).requireViewById<View>(R.id.multisign_sign_action_button).performClick()
        Journeys.settle(1)
        SigningSteps.tapText(SigningSteps.dialog(multi), "Set as default signature")
        assertTrue(next.default)
        assertFalse(first.default)
        assertTrue(isDefault(0) && !isDefault(1))

        row(1).requireViewById<View>(R.id.multisign_sign_action_button).performClick()
        Journeys.settle(1)
        SigningSteps.tapText(SigningSteps.dialog(multi), "Delete")
        SigningSteps.tapText(SigningSteps.dialog(multi), "Delete")
        assertEquals(listOf(next), signatures.saved)
        // The list shows the one left, then the tile to add another.
        assertEquals(2, list.childCount)

        row(0).performClick()
        Journeys.settle(1)
        assertEquals("sig-second", shadowOf(multi).resultIntent.getStringExtra("multi_sign_item_id_key_v2"))
        SigningSteps.returnResult(editor, started, multi)

        // The second field takes the default saved signature without a screen.
        tapField(second.id)
        assertFalse(shadowOf(editor).peekNextStartedActivityForResult()?.intent?.component?.className == MultiSignActivityV2::class.java.name)
        SigningSteps.tapText(SigningSteps.dialog(editor), "Yes")
        Journeys.settle(10) { doc.data.signatures.orEmpty().size == 2 }
        val placed = doc.data.signatures!!
        assertEquals(doc.data.fields!!.map { it.id }.toSet(), placed.map { it.fieldId }.toSet())
        assertTrue(placed.all { !StandIn.area<EditorCalls>().signatureImages[it.id].isNullOrEmpty() })
    }
}
