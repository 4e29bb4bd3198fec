package com.meltadex.app.signing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import com.meltadex.app.invite.withRoles
import com.meltadex.screen_multisign.ui.MultiSignActivityV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.SignatureCalls
import server.StandIn

/**
 * A signature from a photo, for the signature field an invited signer taps in the editor,
 * which opens the signature screens. The picker (another app) hands over a photo; the app copies it
 * into its signature store and asks the crop screen (the uCrop stand-in's host) to crop it in place;
 * the crop comes back and the image is saved to the account and offered for the field.
 */
@RunWith(AppRunner::class)
class SignaturePhotoJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun aPickedPhotoIsCroppedAndSaved() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1)
        val editor = Invites.openAsInvitedTenant(owner, doc, doc.data.roles!![0].roleId)
        Invites.views(editor.window.decorView).first { it.tag == doc.data.fields!!.single().id }.performClick()
        Journeys.settle(3)
        val multi = SigningSteps.open<MultiSignActivityV2>(SigningSteps.startedForResult(editor))

        Journeys.tap(multi, R.id.first_button)
        SigningSteps.tapText(SigningSteps.dialog(multi), "Load from gallery")
        val pick = SigningSteps.startedForResult(multi)
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals("image/*", pick.intent.type)
        SigningSteps.answer(multi, pick, Activity.RESULT_OK, Intent().setData(SigningSteps.photo(multi)))

        // The crop screen gets the app's own copy of the photo, to crop in place.
        val crop = SigningSteps.startedForResult(multi)
        val source = crop.intent.getParcelableExtra<Uri>("com.yalantis.ucrop.InputUri")!!
        assertEquals(source, crop.intent.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri"))
        assertTrue(source.path!!.contains(multi.packageName))
        SigningSteps.answer(multi, crop, Activity.RESULT_OK, Intent().putExtra("com.yalantis.ucrop.OutputUri", source))

        val signature = StandIn.area<SignatureCalls>().saved.single()
        assertEquals("signatures", signature.kind)
        assertTrue(signature.default && signature.data.isNotEmpty())
        val rows = multi.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.multi_sign_list)
        assertTrue(rows.getChildAt(0).requireViewById<android.view.View>(R.id.multisign_sign_default_icon).isShown)
    }

    @Test
    fun turningTheDeviceWhileCroppingOpensNoSecondCrop() {
        val owner = Invites.owner()
        val doc = Invites.document(owner, "Lease").withRoles("Tenant" to 1)
        val editor = Invites.openAsInvitedTenant(owner, doc, doc.data.roles!![0].roleId)
        Invites.views(editor.window.decorView).first { it.tag == doc.data.fields!!.single().id }.performClick()
        Journeys.settle(3)
        val screen = Robolectric.buildActivity(MultiSignActivityV2::class.java, SigningSteps.startedForResult(editor).intent).setup()
        Journeys.settle(1)
        val multi = screen.get()
        Journeys.tap(multi, R.id.first_button)
        SigningSteps.tapText(SigningSteps.dialog(multi), "Load from gallery")
        val pick = SigningSteps.startedForResult(multi)
        SigningSteps.answer(multi, pick, Activity.RESULT_OK, Intent().setData(SigningSteps.photo(multi)))
        val crop = SigningSteps.startedForResult(multi)

        // The device is turned while the crop screen is open: the signature screen is made anew.
        val turned = screen.recreate().get()
        Journeys.settle(3)
        assertNotEquals(crop.intent.component, shadowOf(turned).peekNextStartedActivityForResult()?.intent?.component)
        val source = crop.intent.getParcelableExtra<Uri>("com.yalantis.ucrop.InputUri")!!
        SigningSteps.answer(turned, crop, Activity.RESULT_OK, Intent().putExtra("com.yalantis.ucrop.OutputUri", source))
        assertEquals(1, StandIn.area<SignatureCalls>().saved.size)
    }
}
