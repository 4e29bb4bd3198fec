package auth2

import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.app
import com.meltadex.app.Journeys.auth
import com.meltadex.auth.WelcomeActivity
import app.token.TokenProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.StandIn

/**
 * When the stand-in refuses an expired access token, the app refreshes it through
 * oauth2/token with its refresh token and the refused call goes on with the new one.
 */
@RunWith(AppRunner::class)
class TokenRefreshJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun anExpiredTokenIsRefreshedAndTheCallGoesOn() {
        val account = Journeys.account()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        val old = app<TokenProvider>().accessToken!!
        auth.expireTokens(account)
        val templates = StandIn.area<server.FolderCalls>().systemFolder(account, "Templates").id
        StandIn.calls.clear()

        // The user opens Templates from the drawer: its listing is refused, refreshed, answered.
        Journeys.openDrawer(main)
        Journeys.tapText(main, "Templates")
        Journeys.settle(3)

        val listing = StandIn.calls.filter { it.startsWith("GET /folder/$templates?") }.map { it.substringAfterLast(" ") }
        assertEquals(listOf("401", "200"), listing.take(2))
        assertTrue(StandIn.calls.toString(), StandIn.calls.contains("POST /oauth2/token -> 200"))
        val new = app<TokenProvider>().accessToken!!
        assertNotEquals(old, new)
        assertSame(account, auth.accessTokens.getValue(new).account)
        // The Templates page shows (its empty state, from the stand-in's empty Templates folder).
        val page = Journeys.texts(main.requireViewById(com.meltadex.android.R.id.main_fragment_container))
        assertEquals("Templates", page.first())
        assertTrue(page.toString(), page.contains(main.getString(com.meltadex.android.R.string.empty_folder_templates_title)))
    }

    /** A refresh token the stand-in refuses ends the session: the app logs out. */
    @Test
    fun aRefusedRefreshSignsTheUserOut() {
        val account = Journeys.account()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        auth.expireTokens(account)
        auth.refreshTokens.clear()

        Journeys.openDrawer(main)
        Journeys.tapText(main, "Templates")
        Journeys.await<WelcomeActivity>()
        assertTrue(app<TokenProvider>().accessToken.isNullOrEmpty())
    }
}
