package com.meltadex.app

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Links that open the app (a mailed link, a page's redirect) and the device's browser, for the job tests. */
object Links {
    val browser = ComponentName("org.example.browser", "org.example.browser.BrowserActivity")

    /** A browser on the device: it takes the web links the app opens outside itself. */
    fun installBrowser() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /** Opens [link] as the system does: the app's screen that the manifest gives the link (checked) gets it. */
    fun open(link: String): Activity = open(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE))

    /** Opens the file [uri] of this [type] with the app, as a file manager does; the same resolution. */
    fun openFile(uri: Uri, type: String): Activity = open(Intent(Intent.ACTION_VIEW).setDataAndType(uri, type))

    private fun open(intent: Intent): Activity {
        val app = RuntimeEnvironment.getApplication()
        val target = app.packageManager.queryIntentActivities(intent, 0).single { it.activityInfo.packageName == app.packageName }
        assertEquals("com.meltadex.app.screen_splash.SplashActivity", target.activityInfo.name)
        intent.setClassName(app, target.activityInfo.name)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(target.activityInfo.name) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { Journeys.settle(1) }
    }
}
