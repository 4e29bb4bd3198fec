package com.meltadex.auth.forgot_password

import com.google.android.material.textfield.TextInputLayout
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.auth
import com.meltadex.app.Links
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.auth.WelcomeActivity
import com.meltadex.auth.set_password.SetPasswordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * Forgot and reset password. The e-mail typed on the forgot-password screen goes to the
 * stand-in, which keeps the reset link it would mail; that link opens the set-password screen,
 * the new password is sent, and sign-in takes the new password and no longer the old one.
 */
@RunWith(AppRunner::class)
class ResetPasswordJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theMailedLinkSetsANewPasswordThatSignsIn() {
        val account = Journeys.account("ada@example.com", "old-secret")
        val signIn = Journeys.openSignIn()
        Journeys.type(signIn, R.id.email_input, "ada@example.com")
        Journeys.tap(signIn, R.id.forgotPassword)

        val forgot = Journeys.nextScreen()
        assertEquals("ada@example.com", forgot.requireViewById<TextInputLayout>(R.id.emailLayout).editText!!.text.toString())
        Journeys.tap(forgot, R.id.submitButton)
        Journeys.settle(2) { auth.outbox.any { it.kind == "reset" } }
        Journeys.tapInDialog(forgot.getString(R.string.password_recovered_button))
        assertTrue(forgot.isFinishing)

        val mail = auth.outbox.single { it.kind == "reset" }
        assertEquals("ada@example.com", mail.to)
        Links.open("https://app.docsign.example/reset-password/${mail.token}")
        val setPassword = Journeys.await<SetPasswordActivity>()
        setPassword.requireViewById<TextInputLayout>(R.id.set_password_layout).editText!!.setText("new-secret")
        Journeys.tap(setPassword, R.id.set_password_submit)
        val welcome = Journeys.await<WelcomeActivity>()
        assertEquals("new-secret", account.password)

        Journeys.tap(welcome, R.id.button_primary)
        val again = Journeys.nextScreen()
        Journeys.submitSignIn(again, "ada@example.com", "old-secret")
        Journeys.settle(3)
        assertEquals(again.getString(R.string.sign_in_failed), Journeys.toast())
        Journeys.submitSignIn(again, "ada@example.com", "new-secret")
        Journeys.await<MainActivityMVVM>()
    }
}
