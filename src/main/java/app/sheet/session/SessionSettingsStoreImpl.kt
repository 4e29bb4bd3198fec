/*
 * Keeps a SessionSetting in memory, seeded once from preferences, and swaps in an updated copy
 * each time a toggle changes.
 */
package app.sheet.session

import com.meltadex.app.actions.SheetAction
import app.picker.ToggleItem
import app.prefs.FeatureFlagStore

class SessionSettingsStoreImpl(prefs: FeatureFlagStore) : SessionSettingsStore {
    /**
     * The arguments are positional, so the first preference call fills useSavedSignature and the
     * last fills autoFill.
     */
    private var settings: SessionSetting = SessionSetting(
        prefs.isTourEnabled(),
        prefs.isDarkModeEnabled(),
        prefs.isEnabled(),
        prefs.isVibrationEnabled(),
        prefs.isAutoSaveEnabled(),
        prefs.isSoundEnabled(),
    )

    override fun getSettings(): SessionSetting = settings

    override fun updateSettings(item: ToggleItem) {
        // Each matching action replaces the whole object with a copy, so snapshots returned
        // earlier by getSettings keep their old values; any other action, such as
        // MAKE_AVAILABLE_OFFLINE, throws IllegalArgumentException and leaves settings unchanged.
        settings = when (item.action) {
            SheetAction.USE_SAVED_SIGNATURES -> settings.copy(useSavedSignature = item.toggled)
            SheetAction.FOCUS_NEXT_FIELD -> settings.copy(focusNextField = item.toggled)
            SheetAction.REQUIRED_FIELDS_ONLY -> settings.copy(fillOnlyRequiredFields = item.toggled)
            SheetAction.AUTO_FILL_FIELDS -> settings.copy(autoFill = item.toggled)
            SheetAction.LONG_FORM_DATE -> settings.copy(longFormDate = item.toggled)
            SheetAction.BLACK_N_WHITE_IMAGES -> settings.copy(bwImport = item.toggled)
            else -> throw IllegalArgumentException("there are not another toggle actions which change sessionSetting")
        }
    }
}
