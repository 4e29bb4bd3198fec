/*
 * Holds the current SessionSetting and updates one flag from a toggled action.
 */
package app.sheet.session

import app.picker.ToggleItem

interface SessionSettingsStore {
    fun getSettings(): SessionSetting
    fun updateSettings(item: ToggleItem)
}
