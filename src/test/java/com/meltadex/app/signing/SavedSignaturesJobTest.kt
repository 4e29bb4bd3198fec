package com.meltadex.app.signing

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.signature.SignatureToolView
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
import org.robolectric.annotation.GraphicsMode
import server.AuthCalls
import server.SignatureCalls
import server.StandIn
import server.EditorCalls
import server.newId
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO

/**
 * An invited signer's saved signatures, as the signature screens list them from the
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
        val doc = leaseWithTwoSignatureFields(owner)
        val second = doc.data.fields!!.last()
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
        // A tap on the placed signature selects it and doesn't sign the field again.
        fun placedSignature() = Invites.views(editor.window.decorView).filterIsInstance<SignatureToolView>().single()
        placedSignature().performClick()
        Journeys.settle(3)
        assertTrue(placedSignature().isActivated)

        // The second field takes the default saved signature without a screen.
        tapField(second.id)
        assertFalse(shadowOf(editor).peekNextStartedActivityForResult()?.intent?.component?.className == MultiSignActivityV2::class.java.name)
        SigningSteps.tapText(SigningSteps.dialog(editor), "Yes")
        Journeys.settle(10) { doc.data.signatures.orEmpty().size >= 2 }
        val placed = doc.data.signatures!!
        assertEquals(doc.data.fields!!.map { it.id }.sorted(), placed.mapNotNull { it.fieldId }.sorted())
        assertTrue(placed.all { !StandIn.area<EditorCalls>().signatureImages[it.id].isNullOrEmpty() })
    }

    /**
     * Under real pixel decoding: the signature screen previews her saved signature and the one she
     * draws there; she chooses the drawn one for the first field, and the second field takes the
     * saved one, her default. The app keeps both as encrypted files, which Glide reads through the
     * app's own loaders: the images on the stand-in are hers.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun herDrawnAndSavedSignaturesReachTheFieldsAsTheyAre() {
        val owner = Invites.owner()
        val doc = leaseWithTwoSignatureFields(owner)
        val second = doc.data.fields!!.last()
        val signatures = StandIn.area<SignatureCalls>()
        val picture = BufferedImage(180, 60, BufferedImage.TYPE_INT_ARGB).apply { createGraphics().run { color = Color.BLUE; fillOval(10, 10, 160, 40) } }
        lateinit var kept: SignatureCalls.Saved
        // The tenant's account, once made, has this saved signature.
        val editor = Invites.openAsInvitedTenant(owner, doc, doc.data.roles!![0].roleId) { invited ->
            kept = SignatureCalls.Saved("sig-kept", Journeys.auth.account("tenant@example.com")!!, "signatures",
                Base64.getEncoder().encodeToString(ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()), true)
            signatures.saved += kept
            invited
        }
        Invites.views(editor.window.decorView).first { it.tag == doc.data.fields!!.first().id }.performClick()
        Journeys.settle(3)
        val opened = SigningSteps.startedForResult(editor)
        val multi = SigningSteps.open<MultiSignActivityV2>(opened)
        SigningSteps.drawNewSignature(multi)
        val drawn = signatures.saved.single { it !== kept }

        // Both previews show a picture.
        val list = multi.requireViewById<RecyclerView>(R.id.multi_sign_list)
        fun preview(i: Int) = list.getChildAt(i).requireViewById<ImageView>(R.id.multisign_sign_image).drawable
            ?.let { if (it is TransitionDrawable) it.getDrawable(it.numberOfLayers - 1) else it } as? BitmapDrawable
        Journeys.settle(5) { preview(0) != null && preview(1) != null }
        for (i in 0..1) {
            val bitmap = preview(i)?.bitmap ?: error("preview $i shows nothing")
            assertTrue((0 until bitmap.width).flatMap { x -> (0 until bitmap.height).map { y -> bitmap.getPixel(x, y) } }.distinct().size > 1)
        }
        // She chooses the drawn one (the saved one stays the default).
        (0..1).map(list::getChildAt).single { !it.requireViewById<View>(R.id.multisign_sign_default_icon).isShown }.performClick()
        Journeys.settle(1)
        assertEquals(drawn.id, shadowOf(multi).resultIntent.getStringExtra("multi_sign_item_id_key_v2"))
        SigningSteps.returnResult(editor, opened, multi)
        Invites.views(editor.window.decorView).first { it.tag == second.id }.performClick()
        Journeys.settle(3)
        SigningSteps.tapText(SigningSteps.dialog(editor), "Yes")
        Journeys.settle(10) { doc.data.signatures.orEmpty().size == 2 }

        fun image(data: String) = ImageIO.read(Base64.getMimeDecoder().decode(data).inputStream())
        val placed = doc.data.signatures!!.associate { it.fieldId to image(StandIn.area<EditorCalls>().signatureImages[it.id]!!) }
        val first = placed.getValue(doc.data.fields!!.first().id)
        val last = placed.getValue(second.id)
        assertEquals(image(drawn.data).let { it.width to it.height }, first.width to first.height)
        assertEquals(180 to 60, last.width to last.height)
    }

    /** [owner]'s Lease for the role Tenant, with a second required signature field below the first. */
    private fun leaseWithTwoSignatureFields(owner: AuthCalls.Account) = Invites.document(owner, "Lease").withRoles("Tenant" to 1).apply {
        data = data.copy(fields = data.fields!! + tenantField(newId(), data.roles!![0].roleId, mapOf("y" to 200, "required" to true)).copy(type = "signature"))
    }
}
