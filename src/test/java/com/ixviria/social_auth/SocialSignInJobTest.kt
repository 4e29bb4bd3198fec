package com.ixviria.social_auth

import android.app.Activity
import android.content.Intent
import app.token.TokenProvider
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.meltadex.android.R
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.login.LoginClient
import com.meltadex.app.AppLaunch
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.app
import com.meltadex.app.Journeys.auth
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Social sign-in from the sign-in and sign-up forms. The provider's own screen (Google's
 * sign-in hub, Facebook's FacebookActivity) is the host: it hands SocialAuthActivity the account's
 * code or token that the test gives it; the app sends that to oauth2/token and the stand-in signs
 * in, or makes, the account of the provider's e-mail.
 */
@RunWith(AppRunner::class)
class SocialSignInJobTest {
    @After
    fun stopApp() = stopKoin()

    /** Taps the Google button; Google's screen answers with [result] (or cancels); the answer goes back to sign-in. */
    private fun continueWithGoogle(signIn: Activity, result: Intent?) {
        Journeys.tap(signIn, R.id.button_continue_with_google)
        val social = Journeys.nextScreen()
        assertTrue(social is SocialAuthActivity)
        // Google's own screen (play services' sign-in hub) is the host: it answers in the test's place.
        val google = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", google.component!!.className)
        shadowOf(social).receiveResult(google, if (result != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, result)
        assertTrue(social.isFinishing)
        shadowOf(signIn).receiveResult(social.intent, shadowOf(social).resultCode, shadowOf(social).resultIntent)
        Journeys.settle(2)
    }

    private fun googleAccount(email: String, serverAuthCode: String): Intent {
        val account = GoogleSignInAccount.zab(
            JSONObject().put("id", "g-1").put("email", email).put("serverAuthCode", serverAuthCode)
                .put("expirationTime", System.currentTimeMillis() / 1000 + 3600).put("obfuscatedIdentifier", "g-1")
                .put("grantedScopes", JSONArray()).toString(),
        )
        return Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
    }

    @Test
    fun googleSignInOpensTheMainScreenOfTheAccountOfItsEmail() {
        val account = Journeys.account("ada@example.com", "secret-1")
        auth.socialIdentities["google" to "google-code-1"] = "ada@example.com"
        val signIn = Journeys.openSignIn()

        continueWithGoogle(signIn, googleAccount("ada@example.com", "google-code-1"))
        val main = Journeys.await<MainActivityMVVM>()

        assertSame(account, auth.accessTokens.getValue(app<TokenProvider>().accessToken!!).account)
        assertEquals("google-code-1", account.socialTokens["google"])
        assertEquals(1, auth.accounts.size)
        assertTrue(main.requireViewById<android.view.View>(R.id.document_empty_state).isShown)
    }

    @Test
    fun aCancelledGoogleSignInLeavesTheUserOnTheForm() {
        Journeys.account("ada@example.com", "secret-1")
        val signIn = Journeys.openSignIn()

        continueWithGoogle(signIn, null)

        assertTrue(!signIn.isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(server.StandIn.calls.none { it.contains("oauth2/token") })
        assertTrue(app<TokenProvider>().accessToken.isNullOrEmpty())
    }

    @Test
    fun facebookFromSignUpMakesTheAccountOfItsEmail() {
        auth.socialIdentities["facebook" to "fb-token-1"] = "grace@example.com"
        val welcome = AppLaunch.start().screen!!.get()
        Journeys.tap(welcome, R.id.button_secondary)
        val signUp = Journeys.nextScreen()
        Journeys.tap(signUp, R.id.button_continue_with_facebook)
        val social = Journeys.nextScreen()
        // Facebook's login screen (the SDK's FacebookActivity) is the host: it answers with the user's token.
        val application = RuntimeEnvironment.getApplication()
        Journeys.settle(5) { shadowOf(application).peekNextStartedActivity() != null }
        val facebook = shadowOf(application).nextStartedActivity
        assertEquals(FacebookActivity::class.java.name, facebook.component!!.className)
        val request = facebook.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")!!
        val token = AccessToken(
            "fb-token-1", application.getString(R.string.facebook_app_id), "fb-user-1", request.permissions, null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null,
        )
        val answer = Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token))
        shadowOf(social).receiveResult(facebook, Activity.RESULT_OK, answer)
        Journeys.settle(2) { social.isFinishing }
        shadowOf(signUp).receiveResult(social.intent, shadowOf(social).resultCode, shadowOf(social).resultIntent)
        Journeys.await<MainActivityMVVM>()

        // The stand-in made the account of the Facebook e-mail; signing up accepted the terms.
        val account = auth.account("grace@example.com")!!
        assertEquals("fb-token-1", account.socialTokens["facebook"])
        assertEquals(auth.agreementId, account.acceptedAgreement)
        assertSame(account, auth.accessTokens.getValue(app<TokenProvider>().accessToken!!).account)
    }
}
