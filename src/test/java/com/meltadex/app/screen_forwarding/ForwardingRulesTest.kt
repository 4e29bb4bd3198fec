package com.meltadex.app.screen_forwarding

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.navigation.route.ForwardSigningRoute
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.screen_forwarding.mvp.ForwardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.StandIn

/**
 * The forwarding screen takes the new signer's address only when it is an e-mail
 * address (SingleChipView's check) and never the user's own; nothing is sent otherwise.
 */
@RunWith(AppRunner::class)
class ForwardingRulesTest {
    @After
    fun stopApp() = stopKoin()

    private fun submit(screen: ForwardingActivity, text: String) {
        val input = screen.requireViewById<EditText>(R.id.et_chip_view)
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Journeys.settle(1)
    }

    @Test
    fun anInvalidOrOwnAddressIsRefused() {
        Journeys.account()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        main.routeTo(ForwardSigningRoute("doc-1"))
        val screen = Journeys.await<ForwardingActivity>()
        val send = screen.requireViewById<android.view.View>(R.id.fab_forwarding_add_email)

        submit(screen, "not-an-address")
        assertEquals(screen.getString(R.string.invalid_email), Journeys.toast())
        assertFalse(send.isEnabled)

        // The own address becomes the chip but is not taken as the new signer.
        submit(screen, "ada@example.com")
        assertFalse(send.isEnabled)

        submit(screen, "bob@example.com")
        assertTrue(send.isEnabled)
        assertTrue(StandIn.calls.toString(), StandIn.calls.none { it.contains("/reassign/") })
    }
}
