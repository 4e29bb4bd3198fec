package com.meltadex.app

import com.meltadex.app.app.MeltaDexApp
import com.meltadex.auth.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app starts from its launcher: the Application from the manifest runs its onCreate whole
 * (Koin graph, initializers, threat detection), the launcher's splash routes, and with no
 * signed-in user the router opens the welcome screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    // Each test's Application starts Koin again.
    @After
    fun stopApp() = stopKoin()

    @Test
    fun launcherReachesTheWelcomeScreen() {
        assertTrue(RuntimeEnvironment.getApplication() is MeltaDexApp)
        val run = AppLaunch.start()
        assertEquals("routing stopped: ${run.failure}", WelcomeActivity::class.java.name, run.started?.component?.className)
        assertTrue(run.screen!!.get().window.decorView.isShown)
    }
}
