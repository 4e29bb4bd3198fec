package com.meltadex.email_change

import android.app.Activity
import com.google.android.material.textfield.TextInputLayout
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Links
import com.meltadex.app.account.AccountSteps
import app.token.TokenProvider
import com.meltadex.email_change.ui.EmailChangeSuccessActivity
import com.meltadex.email_change.ui.email_change.EmailChangeActivity
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import app.session2.UserRepository
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowDialog
import server.AccountCalls
import server.StandIn

/**
 * The e-mail is changed from the Account page (EmailChangeActivity): the new address and
 * the password reach the stand-in, which mails a confirmation link to the new address; the app
 * asks to verify it; the `email-change` link confirms the change, ends the session and shows the
 * success screen, whose Sign in takes the new address. The same address, a wrong password and a taken address show the
 * app's errors and leave the account as it was.
 */
@RunWith(AppRunner::class)
class EmailChangeJobTest {
    @After
    fun stopApp() = stopKoin()

    private val changes get() = StandIn.area<AccountCalls>().emailChanges

    private fun openEmailChange(): EmailChangeActivity {
        Journeys.account("ann@example.com", "secret-1")
        val main = Journeys.signIn("ann@example.com", "secret-1")
        AccountSteps.openDrawerItem(main, "Account")
        AccountSteps.tapText(main.requireViewById(R.id.main_fragment_container), "Change email")
        return Journeys.await<EmailChangeActivity>()
    }

    private fun submit(screen: Activity, email: String, password: String) {
        screen.requireViewById<TextInputLayout>(R.id.email_input).editText!!.setText(email)
        screen.requireViewById<TextInputLayout>(R.id.password_input).editText!!.setText(password)
        Journeys.tapText(screen, "Change email")
        Journeys.settle(3)
    }

    @Test
    fun theNewEmailIsRequestedAndTheMailedLinkConfirmsIt() {
        val screen = openEmailChange()
        submit(screen, "ann.new@example.com", "secret-1")

        val dialog = Journeys.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(dialog.toString(), dialog.any { "ann.new@example.com" in it })
        val change = changes.single()
        assertEquals("ann.new@example.com" to "created", change.newEmail to change.status)
        val mail = Journeys.auth.outbox.last()
        assertEquals("ann.new@example.com" to "email-change", mail.to to mail.kind)
        Journeys.tapInDialog("OK")
        assertTrue(screen.isFinishing)

        // The mailed link opens the app, which confirms the change, ends the old address's session
        // and shows the success screen; its Sign in opens the sign-in form on the new address.
        Links.open("https://app.docsign.example/email-change/${mail.token}?email=ann.new@example.com")
        val success = Journeys.await<EmailChangeSuccessActivity>()
        assertEquals("completed", change.status)
        assertEquals("ann.new@example.com", Journeys.auth.accounts.single().email)
        assertNull(Journeys.app<TokenProvider>().accessToken)
        Journeys.tap(success, R.id.btn_email_change_success_action)
        val signIn = Journeys.nextScreen()
        assertEquals("ann.new@example.com", Journeys.text(signIn, R.id.email_input))
        Journeys.submitSignIn(signIn, "ann.new@example.com", "secret-1")
        Journeys.await<MainActivityMVVM>()
        assertEquals("ann.new@example.com", Journeys.app<UserRepository>().observePrimaryEmail().subscribeOn(Schedulers.io()).blockingGet())
    }

    @Test
    fun theSameEmailAWrongPasswordOrATakenEmailIsRefused() {
        Journeys.account("bob@example.com", "secret-2")
        val screen = openEmailChange()
        val email = screen.requireViewById<TextInputLayout>(R.id.email_input)

        submit(screen, "ann@example.com", "secret-1")
        assertEquals(screen.getString(R.string.email_change_email_rejected), email.error.toString())

        submit(screen, "ann.new@example.com", "not-it-0")
        assertEquals("The password is incorrect.", Journeys.toast())

        submit(screen, "bob@example.com", "secret-1")
        assertEquals("The email has already been taken.", Journeys.toast())

        assertTrue(changes.isEmpty())
        assertFalse(screen.isFinishing)
        assertEquals(listOf("ann@example.com", "bob@example.com"), Journeys.auth.accounts.map { it.email }.sorted())
    }

    /** A link whose token the server does not hold: the app shows the server's refusal and goes home, still signed in. */
    @Test
    fun aLinkTheServerDoesNotKnowChangesNothingAndKeepsTheSession() {
        Journeys.account("ann@example.com", "secret-1")
        Journeys.signIn("ann@example.com", "secret-1")
        Links.open("https://app.docsign.example/email-change/not-a-token?email=ann.new@example.com")
        Journeys.await<MainActivityMVVM>()
        assertEquals("The confirmation link is invalid or expired.", Journeys.toast())
        assertEquals("ann@example.com", Journeys.auth.accounts.single().email)
        assertTrue(Journeys.app<TokenProvider>().accessToken != null)
    }
}
