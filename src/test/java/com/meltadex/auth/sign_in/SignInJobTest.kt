package com.meltadex.auth.sign_in

import android.view.View
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.app
import com.meltadex.app.Journeys.auth
import app.token.TokenProvider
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
 * Sign in with e-mail and password on an account of the server stand-in, from the app's
 * start; the main screen opens whole with what the stand-in holds for the account.
 */
@RunWith(AppRunner::class)
class SignInJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun signInOpensTheMainScreenWithTheAccountsFolders() {
        val account = Journeys.account("ada@example.com", "secret-1")
        val main = Journeys.signIn("ada@example.com", "secret-1")

        // The session kept in the app's storage is a token the stand-in issued to this account.
        assertSame(account, auth.accessTokens.getValue(app<TokenProvider>().accessToken!!).account)
        // The documents page shows the account's Documents folder: empty, so its empty state.
        val page = main.requireViewById<View>(R.id.main_fragment_container)
        assertEquals("Documents", main.requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        assertTrue(main.requireViewById<View>(R.id.document_empty_state).isShown)
        assertTrue(Journeys.texts(page).contains("Sign a document"))
        // The drawer lists the account's system folders from the stand-in's folder listing.
        Journeys.openDrawer(main)
        val drawer = Journeys.texts(main.requireViewById<View>(R.id.drawerMenuRecyclerView))
        assertTrue(drawer.toString(), drawer.containsAll(listOf("Documents", "Templates", "Archive", "Trash Bin")))
    }

    @Test
    fun wrongPasswordShowsTheAppsErrorAndStaysSignedOut() {
        Journeys.account("ada@example.com", "secret-1")
        val signIn = Journeys.openSignIn()
        Journeys.submitSignIn(signIn, "ada@example.com", "not-the-password")
        Journeys.settle(3)

        assertEquals(signIn.getString(R.string.sign_in_failed), Journeys.toast())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(app<TokenProvider>().accessToken.isNullOrEmpty())
        assertTrue(auth.accessTokens.isEmpty())
    }

    @Test
    fun aMalformedEmailShowsTheFormsCheckAndSendsNothing() {
        Journeys.account("ada@example.com", "secret-1")
        val signIn = Journeys.openSignIn()
        Journeys.submitSignIn(signIn, "ada.example.com", "secret-1")
        Journeys.settle(2)

        assertEquals("The email is not a valid address", Journeys.toast())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(auth.accessTokens.isEmpty())
    }
}
