package com.meltadex.app.screen_main

import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.app
import com.meltadex.app.Journeys.auth
import com.meltadex.auth.WelcomeActivity
import app.auth2.TokenFlowProvider
import app.token.TokenProvider
import app.auth3.AuthService
import app.prefs.FeatureFlagStore
import settings.LanguageCode
import android.content.SharedPreferences
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * Log out from the main screen's drawer, and the session tracker's timeout logout. The
 * device is revoked on the stand-in, the session and local data are cleared, the welcome screen shows.
 */
@RunWith(AppRunner::class)
class SignOutJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun logOutFromTheDrawer() {
        val account = Journeys.account()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        // This device as the stand-in knows it from its push registration (the device id the app keeps).
        val device = app<TokenFlowProvider>().tokenFlow.blockingGet()
        account.devices[device] = "fcm-token-1"

        Journeys.openDrawer(main)
        Journeys.tap(main, R.id.tv_drawer_logout)
        Journeys.tapInDialog(main.getString(R.string.logout))
        Journeys.await<WelcomeActivity>()
        assertEquals(listOf(device), account.revokedDevices)
        assertTrue(account.devices.isEmpty())
        assertTrue(app<TokenProvider>().accessToken.isNullOrEmpty())
        assertFalse(app<AuthService>().isLoggedIn().blockingFirst())
    }

    @Test
    fun theSessionTimeoutLogsOutWhenTheUserComesBackLate() {
        val account = Journeys.account()
        Journeys.signIn("ada@example.com", "secret-1")
        val main = Journeys.last!!
        val device = app<TokenFlowProvider>().tokenFlow.blockingGet()
        // The security setting "re-authenticate after one minute", as the settings screen stores it.
        app<FeatureFlagStore>().setLastTimestamp(LanguageCode.ONE_MINUTE.code())

        main.pause().stop()
        // The user comes back two minutes after leaving: SessionTracker's record of the moment
        // the app was left (this host's clock can't be moved, so the record is moved back).
        val prefs = app<SharedPreferences>()
        prefs.edit().putLong("sdfsdbvdfr", prefs.getLong("sdfsdbvdfr", 0) - TimeUnit.MINUTES.toMillis(2)).commit()
        main.start().resume()
        Journeys.await<WelcomeActivity>()

        assertEquals(listOf(device), account.revokedDevices)
        assertTrue(app<TokenProvider>().accessToken.isNullOrEmpty())
        assertFalse(app<AuthService>().isLoggedIn().blockingFirst())
    }
}
