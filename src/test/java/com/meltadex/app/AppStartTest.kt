package com.meltadex.app

import com.meltadex.app.app.MeltaDexApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app starts from its launcher: the Application from the manifest runs its onCreate whole
 * (Koin graph, initializers, threat detection) and the launcher's splash screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherStartsTheApp() {
        assertTrue(RuntimeEnvironment.getApplication() is MeltaDexApp)
        val run = AppLaunch.start()
        assertTrue(run.splash.get().window.decorView.isShown)
    }
}
