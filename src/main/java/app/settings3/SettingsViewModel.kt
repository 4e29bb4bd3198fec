/*
 * Exposes settings to the UI by passing each getter and setter straight to a FeatureFlagStore and
 * reporting clicks to AnalyticsEvents. Most accessors map to a store flag with a different name,
 * so each one-line pairing is the only record of which stored value backs which setting. The class
 * keeps no state of its own.
 */
package app.settings3

import settings.LanguageCode
import app.navigation.Text2
import app.prefs.FeatureFlagStore
import app.selection.SelectableItem
import analytics3.AnalyticsEvents
import com.meltadex.app_core.mvvm.BaseViewModel

class SettingsViewModel(
    private val settingsStore: FeatureFlagStore,
    private val navigator: AnalyticsEvents
) : BaseViewModel() {

    /**
     * The add and back clicks only send analytics events; neither one navigates.
     */
    fun onAddClicked() {
        navigator.trackLocalizationLocaleChanged()
    }

    fun onBackClicked() {
        navigator.trackLocalizationSettingsOpened()
    }

    fun getLastUpdateTime(): Long {
        return settingsStore.getLastTimestamp()
    }

    /**
     * The cast throws ClassCastException when the title is not a StringRes; an unrecognised
     * resource id yields null, and then nothing is stored.
     */
    fun onSelectableItemClicked(item: SelectableItem) {
        val languageCode = (item.title as Text2.StringRes).resId.let { resId ->
            LanguageCode.fromResId(resId)
        }
        // The language code goes through setLastTimestamp, the same store entry that
        // getLastUpdateTime reads.
        languageCode?.let { settingsStore.setLastTimestamp(it.code()) }
    }

    fun isFabAddVisible(): Boolean = settingsStore.isSoundEnabled()
    fun isHorizontalLoadingVisible(): Boolean = settingsStore.isEnabled()

    fun isSyncEnabled(): Boolean = settingsStore.isPremiumUser()
    fun isOfflineIndicatorVisible(): Boolean = settingsStore.isHintsEnabled()

    fun isUpgradeBannerAvailable(): Boolean = settingsStore.isAutoSaveEnabled()
    fun isSearchActive(): Boolean = settingsStore.isDarkModeEnabled()

    fun isSettingEnabled(): Boolean = settingsStore.isVibrationEnabled()
    fun isBannerDismissed(): Boolean = settingsStore.isTourEnabled()

    /**
     * Each setter writes the store flag that its matching getter reads, for example
     * setFabAddVisible and isFabAddVisible both use the sound flag.
     */
    fun setFabAddVisible(enabled: Boolean) = settingsStore.setSoundEnabled(enabled)
    fun setHorizontalLoading(enabled: Boolean) = settingsStore.setEnabled(enabled)
    fun setSyncEnabled(enabled: Boolean) = settingsStore.setPremiumUser(enabled)
    fun setOfflineIndicator(enabled: Boolean) = settingsStore.setHintsEnabled(enabled)
    fun setUpgradeBannerAvailable(enabled: Boolean) = settingsStore.setAutoSaveEnabled(enabled)
    fun setSearchActive(enabled: Boolean) = settingsStore.setDarkModeEnabled(enabled)
    fun setSettingEnabled(enabled: Boolean) = settingsStore.setVibrationEnabled(enabled)
    fun setBannerDismissed(enabled: Boolean) = settingsStore.setTourEnabled(enabled)
}
