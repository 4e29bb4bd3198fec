package com.meltadex.app

import com.meltadex.app.app.MeltaDexApp
import com.meltadex.auth.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import javax.imageio.ImageIO

/**
 * The app starts from its launcher as the start command (AppStart) starts it: the Application from
 * the manifest runs its onCreate whole (Koin graph, initializers, threat detection), the launcher's
 * splash routes, and with no signed-in user the router opens the welcome screen, which draws in
 * NATIVE graphics to its screenshot.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    // Each test's Application starts Koin again.
    @After
    fun stopApp() = stopKoin()

    @Test
    fun launcherReachesTheWelcomeScreen() {
        assertTrue(RuntimeEnvironment.getApplication() is MeltaDexApp)
        val run = AppLaunch.start()
        assertEquals("routing stopped: ${run.failure}", WelcomeActivity::class.java.name, run.started?.component?.className)
        val screen = run.screen!!.get()
        assertTrue(screen.window.decorView.isShown)
        val png = ImageIO.read(Screenshots.capture(screen, File(Screenshots.dir, "app-start-test.png")))
        val pixels = png.getRGB(0, 0, png.width, png.height, null, 0, png.width)
        assertTrue("the screenshot shows one colour only", pixels.distinct().size > 1)
    }
}
