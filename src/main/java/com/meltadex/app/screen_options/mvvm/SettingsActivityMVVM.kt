/*
 * Settings screen that binds a language row, an email switch and three navigation rows, and keeps
 * the app language in sync. Row values and toggles go through SettingsViewModel, and navigation
 * rows hand routes to an injected NavigatorListener. Language selection ends in AppCompatDelegate
 * application locales. A preference value, read through getLastEmail and written through
 * setLastEmail, stores the last seen language tag. When that stored tag differs from the current
 * one, the view model is told on resume. All language handling is skipped while
 * SpanishOldUsersSyncConfig is enabled.
 */
package com.meltadex.app.screen_options.mvvm

import app.abtest.SpanishOldUsersSyncConfig
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelHost
import app.ui.binding.SettingsBinding
import ui.navigation.NavigatorListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.picker.ColorfulAction
import app.picker.ItemPickerSheet
import app.picker.SheetAction as PickerResult
import app.prefs.AppPreferences
import app.navigation.route.EmptyRouteGroup
import app.settings3.LanguageOption
import app.settings3.SettingsViewModel
import app.navigation.Text2 as Text
import app.ui.setDialogResultListener
import app.util2.ContextUtils

class SettingsActivityMVVM : BaseActivity(R.layout.activity_settings_mvvm), ViewModelHost<SettingsViewModel> {

    private val binding by viewBinding(SettingsBinding::bind)

    override val viewModel: SettingsViewModel by viewModel()

    private val router: NavigatorListener by inject()

    private val appPreferences: AppPreferences by inject()

    /**
     * Lazy, so the preference is read once per activity instance; the setLastEmail writes in
     * onResume never refresh this cached value.
     */
    private val savedLanguageTag by lazy {
        appPreferences.getLastEmail()
    }

    private fun getCurrentLanguageLabel(): String {
        val appLocales = AppCompatDelegate.getApplicationLocales()
        // An empty application locale list, meaning the app follows the system language, gives
        // null here, which falls through to the English label.
        val currentLocale = appLocales[0]

        // Any tag starting with "es", such as "es-MX", shows Spanish; every other tag, and null,
        // shows English.
        return if (currentLocale?.toLanguageTag()?.startsWith("es") == true) {
            getString(R.string.options_language_spanish)
        } else {
            getString(R.string.options_language_english)
        }
    }

    // Android 13+ has per-app language settings; older versions use the in-app picker.
    private fun handleOnSettingClick() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            Intent(Settings.ACTION_APP_LOCALE_SETTINGS).apply {
                // The package URI points the system page at this app's own language entry.
                data = Uri.fromParts("package", packageName, null)
            }.also {
                startActivity(it)
            }
        } else {
            showLanguagePicker()
        }
    }

    // Uses the same request key as the picker opened in showLanguagePicker.
    private fun listenForLanguageSelection() {
        // Null results and actions that aren't a LanguageOption are ignored.
        setDialogResultListener("jfvnldjkfvdb") { result: PickerResult? ->
            (result?.action as? LanguageOption)?.let { lang -> setAppLocale(lang) }
        }
    }

    private fun showLanguagePicker() {
        ItemPickerSheet.create(
            "jfvnldjkfvdb",
            Text.StringRes(R.string.options_select_language_bottom_sheet_title),
            listOf(
                ColorfulAction(LanguageOption.ENGLISH),
                ColorfulAction(LanguageOption.SPANISH)
            ),
        ).show(supportFragmentManager, "select_language")
    }

    private fun setAppLocale(option: LanguageOption) {
        // This when has no else, so each new LanguageOption must be given a tag here to compile.
        val languageTag = when (option) {
            LanguageOption.ENGLISH -> "en"
            LanguageOption.SPANISH -> "es"
        }
        // AppCompat applies the new locale by recreating started activities; the new instance then
        // rereads the label and runs the onResume check.
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(languageTag)
        )
    }

    companion object Launcher {
        /**
         * Launches the settings screen.
         */
        fun start(context: Context) =
            context.startActivity(Intent(context, SettingsActivityMVVM::class.java))

        /**
         * Launches the settings screen from [Fragment].
         */
        fun startFromFragment(fragment: Fragment) =
            fragment.startActivity(Intent(fragment.context, SettingsActivityMVVM::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeViewModel(this, this)

        setTitle(R.string.settings)

        viewModel.onBackClicked()

        // Same flag as in onResume, so the row is hidden exactly when language tracking is off.
        binding.languageSetting.isVisible = !SpanishOldUsersSyncConfig.isEnabled()
        // The label is computed only here, so it reflects a locale change only once the activity
        // is recreated.
        binding.languageSetting.bindTexts(
            getString(R.string.options_language),
            getCurrentLanguageLabel(),
            ::handleOnSettingClick
        )

        // Despite the email label, the switch reads and writes the view model's offline indicator
        // value.
        binding.emailViaMeltadexSwitch.bind(
            getString(R.string.options__email_via_meltadex),
            viewModel.isOfflineIndicatorVisible(),
        ) { viewModel.setOfflineIndicator(it) }

        // Each navigation row passes a different EmptyRouteGroup route, together with this
        // activity, to the router's onPop.
        binding.documentImportSetting.bindTexts(
            getString(R.string.options__document_import),
        ) { router.onPop(EmptyRouteGroup.CancelRoute, this) }

        binding.signingSessionsSetting.bindTexts(
            getString(R.string.options__signing_sessions),
        ) { router.onPop(EmptyRouteGroup.DismissRoute, this) }

        binding.securitySetting.bindTexts(
            getString(R.string.options__security),
        ) { router.onPop(EmptyRouteGroup.ConfirmRoute, this) }

        listenForLanguageSelection()
    }

    // Stores the current language tag and notifies the view model when it changed.
    override fun onResume() {
        super.onResume()
        if (!SpanishOldUsersSyncConfig.isEnabled()) {
            // A blank or missing stored tag is only filled in, without notifying, so the first
            // visit never calls onAddClicked.
            if (savedLanguageTag.isNullOrBlank()) {
                appPreferences.setLastEmail(ContextUtils.getLanguageTag(this))
            } else {
                val currentLanguage = ContextUtils.getLanguageTag(this)
                // Example: stored "en", current "es" stores "es" and calls onAddClicked; stored
                // "es", current "es" does nothing.
                if (savedLanguageTag != currentLanguage) {
                    appPreferences.setLastEmail(currentLanguage)
                    viewModel.onAddClicked()
                }
            }
        }
    }
}
