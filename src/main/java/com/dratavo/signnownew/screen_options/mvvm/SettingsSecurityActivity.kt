/*
 * Security settings screen that pairs a clear-on-logout switch with a logout timeout row. The
 * timeout is stored as a raw value and shown through the titleRes of its LogoutTimeout entry. It
 * is changed through the injected picker: a tap builds one PickerItem per LogoutTimeout entry, and
 * the picker returns the chosen item. saveTimeout then maps that item's id back to an entry,
 * stores it and refreshes the label.
 */
package com.dratavo.signnownew.screen_options.mvvm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import sheet.SheetViewModel
import com.dratavo.signnownew.view.settings.SnSwitchSettingView
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import picker.PickerItem
import security.LogoutTimeout
import ui.ViewIds

class SettingsSecurityActivity : BaseActivity<SettingsActivityViewModel>() {

    override val viewModel: SettingsActivityViewModel by viewModel()

    override val layoutResId: Int = R.layout.activity_setting_security

    /**
     * Injected directly rather than used as this activity's view model; here it serves only to
     * show the timeout picker and report the choice.
     */
    private val timeoutPicker: SheetViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<SnSwitchSettingView>(ViewIds.clearOnLogoutSwitch).bindSwitch(
            title = getString(R.string.options__security_clear_on_logout),
            checked = viewModel.isClearOnLogout(),
            description = getString(R.string.clear_data_on_logout_description),
            onCheckedChanged = viewModel::setClearOnLogout
        )

        bindTimeout()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressed()
        }

        return true
    }

    private fun bindTimeout() {
        // fromValue turns the stored number into an entry so its titleRes can label the row; the
        // click listener is attached once, here.
        val timeout = LogoutTimeout.fromValue(viewModel.getLogoutTimeout())

        findViewById<TextView>(ViewIds.logoutTimeoutText).setText(timeout.titleRes)

        findViewById<FrameLayout>(ViewIds.logoutTimeoutContainer).setOnClickListener(::showTimeoutPicker)
    }

    private fun showTimeoutPicker(view: View) {
        // Each entry's id becomes the PickerItem id, which saveTimeout later resolves with fromId.
        // An entry is flagged selected when its value, passed through fromValue, equals the stored
        // timeout, so the current choice is recomputed each time the picker opens.
        val items = LogoutTimeout.values().map { value ->
            PickerItem(
                id = value.id,
                value = getString(value.titleRes),
                isSelected = LogoutTimeout.fromValue(value.value).value == viewModel.getLogoutTimeout()
            )
        }

        // The callback receives the chosen PickerItem, and only its id is used.
        timeoutPicker.showPicker(supportFragmentManager, items) { item -> saveTimeout(item.id) }
    }

    private fun saveTimeout(value: String) {
        // The label is then set from this entry directly instead of calling bindTimeout again,
        // which would also reattach the click listener.
        val timeout = LogoutTimeout.fromId(value)
        viewModel.setLogoutTimeout(timeout)
        findViewById<TextView>(ViewIds.logoutTimeoutText).setText(timeout.titleRes)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingsSecurityActivity::class.java))
        }
    }
}
