package com.meltadex.app.screen_pin

import app.token.TokenProvider
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.app
import com.meltadex.app.Journeys.auth
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.mukesh.OtpView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * Two-factor sign-in. For an account with two-factor on, the password sign-in asks for the
 * code the stand-in sends (otp_required) and the app opens the PIN screen; a wrong code is marked
 * as the app's error, resend asks the stand-in for a new code, and the code signs in.
 */
@RunWith(AppRunner::class)
class TwoFactorSignInJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun codes() = auth.outbox.filter { it.kind == "2fa" }.map { it.token }

    @Test
    fun theSentCodeSignsInAfterAWrongOneAndAResend() {
        val account = Journeys.account("ada@example.com", "secret-1").apply { twoFactor = true }
        val signIn = Journeys.openSignIn()
        Journeys.submitSignIn(signIn, "ada@example.com", "secret-1")
        val pin = Journeys.await<TfaActivity>()
        assertEquals(1, codes().size)
        assertTrue(Journeys.text(pin, R.id.tv_pin_activity_description).contains("ada@example.com"))

        // A wrong code: no session, the code field turns to the error colour.
        val field = pin.requireViewById<OtpView>(R.id.pin_view_confirm)
        field.setText(if (codes().last() == "000000") "111111" else "000000")
        Journeys.tap(pin, R.id.btn_pin_activity)
        Journeys.settle(2)
        val lineColor = OtpView::class.java.getDeclaredField("lineColor").apply { isAccessible = true }
        assertEquals(pin.getColor(R.color.error), lineColor.getInt(field))
        assertTrue(app<TokenProvider>().accessToken.isNullOrEmpty())
        assertFalse(pin.isFinishing)

        // Resend: a new code is sent, and the link waits for its countdown.
        Journeys.tap(pin, R.id.tv_pin_activity_resend)
        Journeys.settle(2) { codes().size == 2 }
        assertEquals(2, codes().size)
        assertNotEquals(codes()[0], codes()[1])
        assertFalse(pin.requireViewById<android.view.View>(R.id.tv_pin_activity_resend).isEnabled)

        field.setText(codes().last())
        Journeys.tap(pin, R.id.btn_pin_activity)
        Journeys.await<MainActivityMVVM>()
        assertSame(account, auth.accessTokens.getValue(app<TokenProvider>().accessToken!!).account)
    }
}
