package com.meltadex.screen_change_password

import android.app.Activity
import com.google.android.material.textfield.TextInputLayout
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.app
import com.meltadex.app.account.AccountSteps
import app.token.TokenProvider
import com.meltadex.screen_change_password.mvvm.ChangePasswordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.StandIn

/**
 * The password is changed from the Account page (ChangePasswordActivity ->
 * ChangePasswordSuccessActivity); the stand-in checks the old one; the app signs in again with
 * the new one; a wrong old password and a mismatched confirmation show the app's errors.
 */
@RunWith(AppRunner::class)
class ChangePasswordJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun openChangePassword(): ChangePasswordActivity {
        Journeys.account("ann@example.com", "secret-1")
        val main = Journeys.signIn("ann@example.com", "secret-1")
        AccountSteps.openDrawerItem(main, "Account")
        AccountSteps.tapText(main.requireViewById(R.id.main_fragment_container), "Change password")
        return Journeys.await<ChangePasswordActivity>()
    }

    private fun fill(screen: Activity, old: String, new: String, confirm: String) {
        screen.requireViewById<TextInputLayout>(R.id.til_old_password).editText!!.setText(old)
        screen.requireViewById<TextInputLayout>(R.id.til_new_password).editText!!.setText(new)
        screen.requireViewById<TextInputLayout>(R.id.til_confirm_password).editText!!.setText(confirm)
        Journeys.tap(screen, R.id.btn_change_password_submit)
        Journeys.settle(3)
    }

    @Test
    fun theNewPasswordIsTakenAndTheAppSignsInWithIt() {
        val screen = openChangePassword()
        val before = app<TokenProvider>().accessToken
        fill(screen, "secret-1", "better-2", "better-2")

        val success = Journeys.await<ChangePasswordSuccessActivity>()
        assertEquals("better-2", Journeys.auth.account("ann@example.com")!!.password)
        // The app signed in again with the new password: its session is a new token of the account.
        val token = app<TokenProvider>().accessToken!!
        assertTrue(token != before)
        assertEquals("ann@example.com", Journeys.auth.accessTokens.getValue(token).account.email)
        assertTrue(Journeys.texts(success.window.decorView).toString(), Journeys.texts(success.window.decorView).isNotEmpty())
    }

    @Test
    fun aWrongOldPasswordOrAMismatchShowsTheAppsError() {
        val screen = openChangePassword()
        fill(screen, "not-it-0", "better-2", "better-2")
        assertEquals(screen.getString(R.string.change_password_wrong_current_r15),
            screen.requireViewById<TextInputLayout>(R.id.til_old_password).error.toString())
        assertEquals("secret-1", Journeys.auth.account("ann@example.com")!!.password)

        fill(screen, "secret-1", "better-2", "better-3")
        assertEquals(screen.getString(R.string.change_password_mismatch_r15),
            screen.requireViewById<TextInputLayout>(R.id.til_confirm_password).error.toString())
        assertFalse(screen.isFinishing)
        assertTrue(StandIn.calls.count { it.startsWith("PUT /user") } == 1)
    }
}
