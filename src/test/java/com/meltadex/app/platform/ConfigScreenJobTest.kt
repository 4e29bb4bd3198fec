package com.meltadex.app.platform

import android.content.Context
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.meltadex.android.R
import com.meltadex.app.AppLaunch
import com.meltadex.app.AppRunner
import com.meltadex.screen_config_activity.ConfigActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Seven taps on the welcome screen's logo ask for the system password; the check stays as
 * the code has it (the typed text, encrypted with this install's key, against a fixed value), so
 * a typed password doesn't open the config screen. The config screen itself switches the
 * environment and the feature flags it shows.
 */
@RunWith(AppRunner::class)
class ConfigScreenJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun logoTapsAskForThePasswordWhichKeepsTheConfigScreenClosed() {
        val welcome = AppLaunch.start().screen!!.get()
        val logo = welcome.requireViewById<android.view.View>(R.id.icon_image)
        repeat(6) { logo.performClick() }
        assertNull(ShadowDialog.getLatestDialog())
        logo.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertNull("the password can't be skipped", Screens.withText(dialog.window!!.decorView, welcome.getString(android.R.string.cancel)))
        Screens.views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText("letmein")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.settle()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(welcome).nextStartedActivity)
    }

    @Test
    fun configScreenSwitchesEnvironmentAndFlags() {
        val screen = Robolectric.buildActivity(ConfigActivity::class.java).setup().get()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE)
        val gateway = screen.requireViewById<TextView>(R.id.gateway_text)
        val prod = gateway.text.toString()
        assertTrue(prod, prod.startsWith("GATEWAY: "))

        screen.requireViewById<TextView>(R.id.dev_config_button).performClick()
        assertEquals("dev_config", prefs.getString("api_url_config", null))
        screen.requireViewById<TextView>(R.id.prod_config_button).performClick()
        assertEquals("prod_config", prefs.getString("api_url_config", null))
        assertEquals(prod, gateway.text.toString())

        val debugMode = screen.requireViewById<CompoundButton>(R.id.debug_mode_switch)
        val before = prefs.getBoolean("ab_tower_payment_events", true)
        assertEquals(before, debugMode.isChecked)
        debugMode.performClick()
        assertEquals(!before, prefs.getBoolean("ab_tower_payment_events", true))
    }
}
