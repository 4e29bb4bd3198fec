/*
 * Document-import settings screen with a single switch for black-and-white photos. The checked
 * state is read once from the view model in onCreate, and each toggle is saved at once through
 * setBlackAndWhitePhotos. The toolbar Up button is treated as a back press.
 */
package com.dratavo.signnownew.screen_options.mvvm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.dratavo.signnownew.view.settings.SnSwitchSettingView
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.ViewIds

class SettingsDocumentImportActivity : BaseActivity<SettingsActivityViewModel>() {

    override val viewModel: SettingsActivityViewModel by viewModel()

    override val layoutResId: Int = R.layout.activity_settings_document_import

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<SnSwitchSettingView>(ViewIds.blackWhitePhotosSwitch).bindSwitch(
            title = getString(R.string.options__document_import_black_white_photos),
            checked = viewModel.isBlackAndWhitePhotos(),
            description = getString(R.string.options__document_import_black_white_photos_description),
            onCheckedChanged = viewModel::setBlackAndWhitePhotos,
        )
    }

    /**
     * Returns true for every item, so no menu selection reaches the base class handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // android.R.id.home is the Up arrow, which is handled the same as the system back action.
        if (id == android.R.id.home) {
            onBackPressed()
        }

        return true
    }

    companion object {
        /**
         * Opened with an explicit Intent and no extras, because the screen needs no input.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingsDocumentImportActivity::class.java))
        }
    }
}
