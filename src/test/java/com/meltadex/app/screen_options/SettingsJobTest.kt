package com.meltadex.app.screen_options

import android.app.Activity
import android.provider.Settings
import android.widget.CompoundButton
import app.prefs.FeatureFlagStore
import app.sheet.session.SessionSetting
import app.sheet.session.SessionSettingsStoreImpl
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Settings from the drawer. Every switch of the document import, signing sessions and
 * security screens is tapped and the re-authentication time picked; each choice is read back where
 * the app reads it (the signing session's settings, the session tracker's timeout, the screen
 * reopened); the language row sends the user to the system's per-app language screen.
 */
@RunWith(AppRunner::class)
class SettingsJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun open(settings: Activity, label: String, screen: String): Activity {
        Journeys.tapText(settings, label)
        return Journeys.nextScreen().also { assertEquals(screen, it.javaClass.simpleName) }
    }

    private fun switchOf(activity: Activity, row: Int): CompoundButton =
        activity.requireViewById<android.view.View>(row).requireViewById<CompoundButton>(R.id.sw_setting_state)

    @Test
    fun eachChoiceIsKeptAndReadWhereTheAppReadsIt() {
        Journeys.account("ann@example.com", "secret-1")
        val main = Journeys.signIn("ann@example.com", "secret-1")
        AccountSteps.openDrawerItem(main, "Settings")
        val settings = Journeys.nextScreen()
        assertEquals("SettingsActivityMVVM", settings.javaClass.simpleName)

        Journeys.tap(open(settings, "Document import", "SettingsDocumentImportActivity"), R.id.sn_setting_black_and_white_or_colored_photo)
        val signing = open(settings, "Signing sessions", "SettingsSigningSessionsActivity")
        for (row in listOf(R.id.sn_setting_use_saved_signature, R.id.sn_setting_focus_next_field, R.id.sn_setting_long_form_data,
            R.id.sn_setting_fill_only_required_fields, R.id.sn_setting_auto_fill_fields)) Journeys.tap(signing, row)
        val security = open(settings, "Security", "SettingsSecurityActivity")
        Journeys.tap(security, R.id.sn_setting_clear_data_on_logout)
        Journeys.tap(security, R.id.fl_reauth_by_time)
        Journeys.tapInDialog(security.getString(R.string.security_reauth_one_minute))
        assertEquals("After 1 minute", Journeys.text(security, R.id.tv_reauth_by_time_setting_value))

        // The signing session's settings (saved signature, focus next, B/W import, long date,
        // required only, autofill) start from the stored choices: each default turned over.
        val flags = Journeys.app<FeatureFlagStore>()
        assertEquals(SessionSetting(false, true, false, false, false, false), SessionSettingsStoreImpl(flags).getSettings())
        assertEquals(60_000L, flags.getLastTimestamp())
        val reopened = open(settings, "Security", "SettingsSecurityActivity")
        assertTrue(switchOf(reopened, R.id.sn_setting_clear_data_on_logout).isChecked)
        assertEquals("After 1 minute", Journeys.text(reopened, R.id.tv_reauth_by_time_setting_value))

        Journeys.tapText(settings, settings.getString(R.string.options_language))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertEquals(Settings.ACTION_APP_LOCALE_SETTINGS, app.nextStartedActivity.action)
    }
}
