package com.meltadex.app.screen_splash

import android.view.View
import com.meltadex.android.R
import com.meltadex.app.AppLaunch
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.auth
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.auth.WelcomeActivity
import com.meltadex.screen_maintenance.MaintenanceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowDialog
import server.StandIn

/**
 * The splash asks the stand-in whether the service is under maintenance and which app
 * versions it supports, and routes on the answers.
 */
@RunWith(AppRunner::class)
class StartJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun maintenanceOnTheServerShowsTheMaintenanceScreen() {
        auth.maintenance = true
        val run = AppLaunch.start()
        assertEquals(MaintenanceActivity::class.java.name, run.started?.component?.className)
        assertTrue(run.screen!!.get().window.decorView.isShown)
        assertTrue(StandIn.calls.toString(), StandIn.calls.contains("GET /mobile/maintenance/android -> 200"))
    }

    @Test
    fun aSignedInUserReturnsToTheMainScreen() {
        Journeys.account()
        Journeys.signIn("ada@example.com", "secret-1")
        // The app starts again from its launcher: the session is kept, the splash opens the main screen.
        val run = AppLaunch.start()
        assertEquals(MainActivityMVVM::class.java.name, run.started?.component?.className)
    }

    @Test
    fun aVersionBelowTheServersMinimumAsksForTheUpdate() {
        auth.minVersionCode = Int.MAX_VALUE
        val welcome = AppLaunch.start().screen!!.get()
        Journeys.settle(2)
        assertEquals(WelcomeActivity::class.java, welcome.javaClass)
        val dialog = Journeys.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(dialog.toString(), dialog.contains(welcome.getString(R.string.update_required_title)))
    }
}
