package com.meltadex.app.screen_login_support

import app.token.TokenProvider
import com.meltadex.android.R
import com.meltadex.app.AppLaunch
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.app
import com.meltadex.app.Journeys.auth
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.screen_config_activity.ConfigActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * Support-token login. The settings screen (behind the welcome logo's system password,
 * which the code keeps encoded: the test opens the screen as the right password does) routes to
 * the support login; a support token of the stand-in loads its account and the main screen shows.
 */
@RunWith(AppRunner::class)
class SupportLoginJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun aSupportTokenOpensTheAccountsMainScreen() {
        val account = Journeys.account("ada@example.com", "secret-1")
        val token = auth.supportToken(account)
        val welcome = AppLaunch.start().screen!!.get()
        ConfigActivity.launch(welcome)
        val settings = Journeys.await<ConfigActivity>()
        Journeys.tap(settings, configscreen.R.id.route_button)

        val support = Journeys.await<SupportLoginActivity>()
        Journeys.type(support, R.id.support_token_input, token)
        Journeys.tap(support, R.id.btn_login)
        Journeys.await<MainActivityMVVM>()

        assertEquals(token, app<TokenProvider>().accessToken)
        assertEquals("support", auth.accessTokens.getValue(token).scope)
        assertTrue(server.StandIn.calls.toString(), server.StandIn.calls.any { it.startsWith("GET /user?") && it.endsWith("200") })
    }
}
