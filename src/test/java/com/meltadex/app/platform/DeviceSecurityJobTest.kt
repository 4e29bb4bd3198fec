package com.meltadex.app.platform

import android.os.Process
import com.meltadex.app.AppLaunch
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.OnEmulator
import com.meltadex.auth.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowProcess

/**
 * At its start the app runs the device-security checks (SnThreatDetector through the
 * device-security SDK's stand-in, which reports what the device shows). Started on the Android
 * emulator, the app ends its own process; on a clean device the start reaches the welcome screen.
 */
@RunWith(AppRunner::class)
class DeviceSecurityJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    @OnEmulator
    fun onAnEmulatorTheAppEndsItsProcess() {
        assertTrue(Journeys.settle(5) { ShadowProcess.wasKilled(Process.myPid()) })
    }

    @Test
    fun aCleanDeviceStartsToTheWelcomeScreen() {
        val run = AppLaunch.start()
        assertEquals("routing stopped: ${run.failure}", WelcomeActivity::class.java.name, run.started?.component?.className)
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
    }
}
