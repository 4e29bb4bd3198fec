package com.meltadex.auth.verify

import app.token.TokenProvider
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.app
import com.meltadex.app.Journeys.auth
import com.meltadex.app.Links
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.auth.sign_in.SignInActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.AuthCalls

/**
 * The mailed `/html/verify` link. With the stand-in's verification token the app verifies
 * the e-mail, signs in with the token and shows the main screen; a token the stand-in doesn't
 * know leaves the account unverified and opens sign-in with the e-mail filled in. The app's own
 * `docsign://verification` link is read the same way, not as a signing invite of its scheme.
 */
@RunWith(AppRunner::class)
class EmailVerificationJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun link(email: String, token: String, base: String = "https://app.docsign.example/html/verify") =
        "$base?email=$email&verification_token=$token"

    @Test
    fun theMailedLinkVerifiesAndSignsIn() {
        val account = Journeys.account("ada@example.com", "secret-1")
        auth.outbox += AuthCalls.Mail(account.email, "verification", "v-123")
        Links.open(link(account.email, "v-123"))
        Journeys.await<MainActivityMVVM>()

        assertTrue(account.verified)
        assertSame(account, auth.accessTokens.getValue(app<TokenProvider>().accessToken!!).account)
    }

    @Test
    fun anUnknownTokenOpensSignInWithTheEmail() {
        val account = Journeys.account("ada@example.com", "secret-1")
        auth.outbox += AuthCalls.Mail(account.email, "verification", "v-123")
        Links.open(link(account.email, "v-999", "docsign://verification"))
        val signIn = Journeys.await<SignInActivity>()

        assertEquals("ada@example.com", Journeys.text(signIn, R.id.email_input))
        assertFalse(account.verified)
    }
}
