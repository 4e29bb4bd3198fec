package com.meltadex.app.platform

import android.widget.TextView
import com.meltadex.android.R
import com.meltadex.app.AppLaunch
import com.meltadex.app.AppRunner
import com.meltadex.auth.WelcomeActivity
import com.meltadex.screen_maintenance.MaintenanceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.AuthCalls
import server.StandIn

/** While the server reports maintenance the start shows the maintenance screen; once it ends, the start goes on. */
@RunWith(AppRunner::class)
class MaintenanceJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun maintenanceScreenWhileTheServerReportsMaintenance() {
        StandIn.area<AuthCalls>().maintenance = true
        val during = AppLaunch.start()
        assertEquals("routing stopped: ${during.failure}", MaintenanceActivity::class.java.name, during.started?.component?.className)
        val screen = during.screen!!.get()
        val text = screen.findViewById<TextView>(R.id.label)!!.text.toString()
        assertTrue(text, text.startsWith(screen.getString(R.string.maintenance_headline)))

        StandIn.area<AuthCalls>().maintenance = false
        val after = AppLaunch.start()
        assertEquals("routing stopped: ${after.failure}", WelcomeActivity::class.java.name, after.started?.component?.className)
    }
}
