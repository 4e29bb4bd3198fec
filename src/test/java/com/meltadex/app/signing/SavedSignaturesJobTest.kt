package com.meltadex.app.signing

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.route.MultiSignRoute
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.network.responses.document.Sign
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
import signing.Destination

/**
 * Job 40: the account's saved signatures, as the editor's signature screen lists them from the
 * stand-in: another one is made the default, one is deleted, and the one chosen goes back to the
 * editor; the stand-in follows each step.
 */
@RunWith(AppRunner::class)
class SavedSignaturesJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun defaultDeleteAndChooseFollowTheStandIn() {
        val account = Journeys.account()
        val signatures = StandIn.area<SignatureCalls>()
        val image = java.util.Base64.getEncoder().encodeToString(ByteArray(64) { it.toByte() })
        val first = SignatureCalls.Saved("sig-first", account, "signatures", image, true)
        val second = SignatureCalls.Saved("sig-second", account, "signatures", image, false)
        signatures.saved += listOf(first, second)
        val main = Journeys.signIn("ada@example.com", "secret-1")
        main.routeTo(MultiSignRoute(4510, Sign.Signature, Destination.EDITOR))
        val multi = Journeys.await<MultiSignActivityV2>()

        // Newest first: the second signature, then the first, which is the default.
        val list = multi.requireViewById<RecyclerView>(R.id.multi_sign_list)
        fun row(i: Int) = list.getChildAt(i)
        fun isDefault(i: Int) = row(i).requireViewById<View>(R.id.multisign_sign_default_icon).isShown
        assertTrue(!isDefault(0) && isDefault(1))

        row(0).requireViewById<View>(R.id.multisign_sign_action_button).performClick()
        Journeys.settle(1)
        SigningSteps.tapText(SigningSteps.dialog(multi), "Set as default signature")
        assertTrue(second.default)
        assertFalse(first.default)
        assertTrue(isDefault(0) && !isDefault(1))

        row(1).requireViewById<View>(R.id.multisign_sign_action_button).performClick()
        Journeys.settle(1)
        SigningSteps.tapText(SigningSteps.dialog(multi), "Delete")
        SigningSteps.tapText(SigningSteps.dialog(multi), "Delete")
        assertEquals(listOf(second), signatures.saved)
        // The list shows the one left, then the tile to add another.
        assertEquals(2, list.childCount)

        row(0).performClick()
        Journeys.settle(1)
        assertEquals("sig-second", shadowOf(multi).resultIntent.getStringExtra("multi_sign_item_id_key_v2"))
    }
}
