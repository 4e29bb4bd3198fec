/*
 * Document import settings screen with a single switch backed by SettingsViewModel. The Launcher
 * companion starts it from any Context. onCreate sets the title, starts observing the view model,
 * then binds the switch. The switch's starting value comes from the view model, and each toggle is
 * written back to it.
 */
package com.meltadex.app.screen_options.mvvm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelHost
import app.ui.binding.ImportSettingsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.settings3.SettingsViewModel

class SettingsDocumentImportActivity : BaseActivity(R.layout.activity_settings_document_import),
    ViewModelHost<SettingsViewModel> {
    private val binding by viewBinding(ImportSettingsBinding::bind)

    /**
     * Koin's viewModel delegate scopes this to the activity, so it is a separate instance from the
     * one in SettingsActivityMVVM.
     */
    override val viewModel: SettingsViewModel by viewModel()

    /**
     * Launches the import settings screen.
     */
    companion object Launcher {
        fun start(context: Context) =
            context.startActivity(Intent(context, SettingsDocumentImportActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.options__document_import)

        observeViewModel(this, this)

        // The label and description mention black-and-white photos, but the value read and written
        // is the view model's horizontal loading flag.
        binding.photoColorSwitch.bind(
            getString(R.string.options__document_import_black_white_photos),
            viewModel.isHorizontalLoadingVisible(),
            getString(R.string.options__document_import_black_white_photos_description),
        ) { viewModel.setHorizontalLoading(it) }
    }
}
