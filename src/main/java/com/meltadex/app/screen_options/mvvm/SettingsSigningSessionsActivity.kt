/*
 * Shows a signing settings screen made of five switches, all backed by SettingsViewModel. Each
 * switch takes its starting state from a view model getter and writes changes back through the
 * matching setter: use saved signature to BannerDismissed, long date to SettingEnabled, focus next
 * field to SearchActive, fill only required fields to UpgradeBannerAvailable, and autofill to
 * FabAddVisible. The long date switch's description is filled in with the current time formatted
 * two ways, so the user can compare the formats. All values are read once in onCreate.
 */
package com.meltadex.app.screen_options.mvvm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.SigningSettingsBinding as ActivitySettingsSigningSessionsBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import app.media.DateFormatter
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.settings3.SettingsViewModel
import app.ui.applyInsets

internal class SettingsSigningSessionsActivity : BaseActivity(R.layout.activity_settings_signing_sessions), ViewModelOwner<SettingsViewModel> {

    private val binding by viewBinding(ActivitySettingsSigningSessionsBinding::bind)

    override val viewModel: SettingsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViewModel(this, this)
        setTitle(R.string.options__signing_sessions)
        binding.apply {
            // The arguments are positional: title, starting checked state, then description. The
            // state is a Boolean read at this moment, so the switch does not follow later changes
            // made elsewhere until the activity is created again.
            snSettingUseSavedSignature.setup(
                getString(R.string.options__signing_settings_use_saved_signature),
                viewModel.isBannerDismissed(),
                getString(
                    R.string.options__signing_settings_use_saved_signature_description,
                ),
                onCheckedChangeListener = { enabled ->
                    viewModel.setBannerDismissed(enabled)
                },
            )
            // One timestamp is taken so that both sample strings show the same instant.
            val currentTimeMillis = System.currentTimeMillis()
            val datePattern = DateFormatter
            // formatDate is called with true and then false, and the two results fill the
            // description's first and second format arguments in that order. Swapping them would
            // swap the examples shown.
            val shortTimePattern = datePattern.formatDate(currentTimeMillis, true)
            val longTimePattern = datePattern.formatDate(currentTimeMillis, false)
            // The description here is the only one built from format arguments. It depends on the
            // two strings computed just above.
            snSettingLongFormData.setup(
                getString(R.string.options__signing_long_date),
                viewModel.isSettingEnabled(),
                getString(
                    R.string.options__signing_long_date_description,
                    shortTimePattern,
                    longTimePattern,
                ),
                onCheckedChangeListener = { enabled ->
                    viewModel.setSettingEnabled(enabled)
                },
            )

            snSettingFocusNextField.setup(
                getString(R.string.options_signing_focus_next_field),
                viewModel.isSearchActive(),
                getString(
                    R.string.options__signing_focus_next_field_description,
                ),
                onCheckedChangeListener = { enabled ->
                    viewModel.setSearchActive(enabled)
                },
            )

            snSettingFillOnlyRequiredFields.setup(
                getString(R.string.fill_only_required_fields),
                viewModel.isUpgradeBannerAvailable(),
                getString(R.string.fill_only_required_fields),
                onCheckedChangeListener = { enabled ->
                    viewModel.setUpgradeBannerAvailable(enabled)
                },
            )

            snSettingAutoFillFields.setup(
                getString(R.string.options__signing_autofill_field),
                viewModel.isFabAddVisible(),
                getString(R.string.options__signing_autofill_field_description),
                onCheckedChangeListener = { enabled ->
                    viewModel.setFabAddVisible(enabled)
                },
            )

            nsvSettings.applyInsets()
        }
    }

    internal companion object {
        /**
         * The intent carries no extras, because the screen reads all of its state from the view
         * model.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    SettingsSigningSessionsActivity::class.java,
                ),
            )
        }
    }
}
