/*
 * Shows the signing-session settings screen: onCreate finds five SnSwitchSettingView rows in the
 * layout and binds each one to a title, an initial checked state read from
 * SettingsActivityViewModel, a description and a callback that writes the new value back through
 * the view model. Koin resolves the view model, and the up arrow closes the screen through
 * onBackPressed.
 */
package com.dratavo.signnownew.screen_options.mvvm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.dratavo.signnownew.view.settings.SnSwitchSettingView
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModelActivity
import im.DateFormat
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsSigningSessionsActivity : BaseViewModelActivity<SettingsActivityViewModel>() {

    companion object {
        /**
         * Launches with a plain intent and no extras, so the screen's state comes only from the
         * view model's stored values.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingsSigningSessionsActivity::class.java))
        }
    }

    override val viewModel: SettingsActivityViewModel by viewModel()

    override val layoutResId: Int = R.layout.activity_settings_signing_sessions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each switch's initial state is read once here, and after that changes flow only from the
        // switch callback to the view model.
        findViewById<SnSwitchSettingView>(R.id.usePredefinedSignatures).bindSwitch(
            getString(R.string.options__signing_settings_use_saved_signature),
            viewModel.isVibrationEnabled(),
            getString(R.string.options__signing_settings_use_saved_signature_description),
            { viewModel.setVibrationEnabled(it) }
        )

        // One timestamp is taken so both dates in the description come from the same instant, and
        // the Boolean given to formatDate picks which of the two renderings fills each placeholder
        // of the string resource.
        val currentTimeMillis = System.currentTimeMillis()
        val dateFormat = DateFormat
        val dateMessage = getString(
            R.string.options__signing_long_date_description,
            dateFormat.formatDate(currentTimeMillis, true),
            dateFormat.formatDate(currentTimeMillis, false),
        )
        findViewById<SnSwitchSettingView>(R.id.longPressToSign).bindSwitch(
            getString(R.string.options__signing_long_date),
            viewModel.isSoundEnabled(),
            dateMessage,
            { viewModel.setSoundEnabled(it) }
        )

        findViewById<SnSwitchSettingView>(R.id.focusOnNextField).bindSwitch(
            getString(R.string.options__signing_focus_next_field),
            viewModel.isNotificationsEnabled(),
            getString(R.string.options__signing_focus_next_field_description),
            { viewModel.setNotificationsEnabled(it) }
        )
        findViewById<SnSwitchSettingView>(R.id.signRequiredFields).bindSwitch(
            getString(R.string.fill_only_required_fields),
            viewModel.isAutoSaveEnabled(),
            getString(R.string.fill_only_required_fields),
            { viewModel.setAutoSaveEnabled(it) }
        )
        findViewById<SnSwitchSettingView>(R.id.autofillFields).bindSwitch(
            getString(R.string.options__signing_autofill_field),
            viewModel.isHighQualityScan(),
            getString(R.string.options__signing_autofill_field_description),
            { viewModel.setHighQualityScan(it) }
        )
    }

    /**
     * Every menu item is reported as handled by returning true, though only the home (up) arrow
     * triggers an action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }
}
