/*
 * Shows a security settings screen with one switch and one tappable row, both backed by
 * SettingsViewModel. The switch starts from isSyncEnabled() and writes each change through
 * setSyncEnabled. Tapping the row opens an OptionsBottomSheet that lists a header and one
 * SelectableItem per LanguageCode value. The result listener registered in onCreate receives the
 * chosen item, passes it to the view model and copies its title into the row.
 */
package com.meltadex.app.screen_options.mvvm

import adapter.AdapterItem
import adapter.SectionHeader
import adapter.SelectableItem
import android.content.Context
import android.content.Intent
import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.SecuritySettingsBinding as ActivitySettingSecurityBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import util.setFormattedText
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.picker.OptionsBottomSheet
import settings.LanguageCode
import app.settings3.SettingsViewModel
import app.navigation.Text2 as Text
import app.ui.setDialogTypedResultListener

internal class SettingsSecurityActivity : BaseActivity(R.layout.activity_setting_security), ViewModelOwner<SettingsViewModel> {

    private val binding by viewBinding(ActivitySettingSecurityBinding::bind)
    override val viewModel: SettingsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViewModel(this, this)
        setTitle(R.string.options__security)
        binding.snSettingClearDataOnLogout.setup(
            title = getString(R.string.options__security_clear_on_logout),
            isEnabled = viewModel.isSyncEnabled(),
            subtitle = getString(R.string.clear_data_on_logout_description),
            onCheckedChangeListener = { enabled -> viewModel.setSyncEnabled(enabled) },
        )
        bindViews()
        // This tag must match the one passed to OptionsBottomSheet.newInstance, or picks made in
        // the sheet never reach this listener. Results that are not SelectableItem are ignored,
        // such as a SectionHeader.
        setDialogTypedResultListener(REAUTH_OPTIONS_TAG) {
            if (it is SelectableItem) {
                applyOption(it)
            }
        }
    }

    private fun bindViews() {
        // The row's first label comes from the stored value through fromCode. Later changes are
        // written by applyOption rather than by re-running this lookup.
        LanguageCode.fromCode(viewModel.getLastUpdateTime()).run {
            binding.tvReauthByTimeSettingValue.setText(label())
        }

        binding.flReauthByTime.setOnClickListener {
            showReAuthOptions()
        }
    }

    private fun showReAuthOptions() {
        // The header is put in front of the mapped values, so the list is one item longer than
        // LanguageCode.values(). For example, three values give four items.
        val list = listOf<AdapterItem>(
            SectionHeader(Text.StringRes(R.string.security_reauth_options))
        ) + LanguageCode.values()
            .map { languageCode ->
                val label = languageCode

                // The option matching the current setting is shown as selected
                val isSelected = LanguageCode.fromCode(languageCode.code()).code() == viewModel.getLastUpdateTime()

                SelectableItem(
                    title = Text.StringRes(label.label()),
                    isSelected = isSelected
                )
            }
        OptionsBottomSheet.newInstance(REAUTH_OPTIONS_TAG, list)
            .show(supportFragmentManager, "ReAuthOptions")
    }

    private fun applyOption(selectableItem: SelectableItem) {
        viewModel.onSelectableItemClicked(selectableItem)
        // The label is set from the picked item's title instead of being re-read from the view
        // model, so the row updates as soon as the sheet returns.
        binding.tvReauthByTimeSettingValue.setFormattedText(selectableItem.title)
    }

    internal companion object {
        /**
         * This one constant serves both as the sheet's result key and as the listener's key, which
         * keeps the two in step.
         */
        private const val REAUTH_OPTIONS_TAG = "0ijSDf3d"
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingsSecurityActivity::class.java))
        }
    }
}
