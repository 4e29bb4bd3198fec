package com.meltadex.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * "Start the app" under Robolectric, outside the normal suite (the name does not match surefire's
 * *Test includes):  mvn -q test -Dtest=AppStart
 * Starts the server stand-in (unless -Dmeltadex.server names a server), starts the app from its
 * launcher, follows the splash to the screen it opens, prints that
 * screen's view tree and writes screenshots/app-start.png under the build folder (target/).
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val run = AppLaunch.start()
        println("server: ${AppLaunch.server()}")
        println("started: ${run.started?.component?.className ?: "nothing (the splash stays)"}")
        run.failure?.let { println("routing stopped: $it") }
        val activity = run.screen?.get() ?: run.splash.get()
        println("screen: ${activity.javaClass.name}")
        dump(activity.window.decorView, 0)
        val png = Screenshots.capture(activity, File(Screenshots.dir, "app-start.png"))
        println("screenshot: ${png.absolutePath}")
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility == View.GONE) return
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val id = if (v.id != View.NO_ID) runCatching { " #" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        println("  ".repeat(depth) + v.javaClass.simpleName + id + " ${v.width}x${v.height}" + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
