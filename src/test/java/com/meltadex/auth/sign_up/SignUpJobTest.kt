package com.meltadex.auth.sign_up

import android.view.View
import com.meltadex.android.R
import com.meltadex.app.AppLaunch
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.auth
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.auth.sign_in.SignInActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Sign up from the app's start. The code's sign-up form takes an e-mail and a password
 * (POST user, then user/verifyemail), reports success and opens sign-in with the e-mail filled in;
 * signing in there opens the new account's main screen.
 */
@RunWith(AppRunner::class)
class SignUpJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun openSignUp(): android.app.Activity {
        val welcome = AppLaunch.start().screen!!.get()
        Journeys.tap(welcome, R.id.button_secondary)
        return Journeys.nextScreen().also { assertEquals(SignUpActivity::class.java, it.javaClass) }
    }

    @Test
    fun signUpMakesTheAccountAndSignsIntoItsEmptyDocuments() {
        val signUp = openSignUp()
        Journeys.submitSignIn(signUp, "grace@example.com", "hopper-42")
        val signIn = Journeys.await<SignInActivity>()

        assertEquals(signUp.getString(R.string.registration_success), Journeys.toast())
        // The stand-in holds the account, with no plan, and has "mailed" its verification link.
        val account = auth.account("grace@example.com")!!
        assertTrue(account.subscriptions.isEmpty() && account.companies.isEmpty() && account.teams.isEmpty())
        assertTrue(auth.outbox.any { it.to == "grace@example.com" && it.kind == "verification" })
        // Sign-in offers the new e-mail; the password finishes the job.
        assertEquals("grace@example.com", Journeys.text(signIn, R.id.email_input))
        Journeys.type(signIn, R.id.password_input, "hopper-42")
        Journeys.tap(signIn, R.id.button_primary)
        val main = Journeys.await<MainActivityMVVM>()
        Journeys.settle(2)
        assertTrue(main.requireViewById<View>(R.id.document_empty_state).isShown)
        // No plan: the free account's documents page offers the upgrade.
        assertTrue(main.requireViewById<View>(R.id.banner_upgrade).isShown)
    }

    @Test
    fun aSecondSignUpWithTheSameEmailShowsTheServersError() {
        Journeys.account("grace@example.com", "hopper-42")
        val signUp = openSignUp()
        Journeys.submitSignIn(signUp, "grace@example.com", "another-pass")
        Journeys.settle(3)

        assertEquals("The email has already been taken.", Journeys.toast())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(1, auth.accounts.size)
        assertEquals("hopper-42", auth.accounts.single().password)
    }

    @Test
    fun aBlankPasswordShowsTheFormsCheckAndMakesNoAccount() {
        val signUp = openSignUp()
        Journeys.submitSignIn(signUp, "grace@example.com", "")
        Journeys.settle(2)

        assertEquals("The password is empty", Journeys.toast())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(auth.accounts.isEmpty())
    }
}
