/*
 * Stores boolean flags by key in one named SharedPreferences file from the provider. A null or
 * absent key reads as false. clear removes every flag in that file.
 */
package app.team

import android.content.SharedPreferences
import app.util2.putBoolean2
import app.storage.PreferencesProvider

class FlagPreferences(private val prefsProvider: PreferencesProvider) {
    companion object {
        private const val PREF_NAME = "sdgfhxdsfgh"
    }

    /**
     * The preferences are fetched from the provider on each access.
     */
    private val prefs: SharedPreferences
        get() = prefsProvider.preferences(PREF_NAME).get()

    fun getFlag(key: String?): Boolean =
            if (key != null) prefs.getBoolean(key, false) else false

    fun putFlag(key: String, value: Boolean) {
        prefs.putBoolean2(key, value)
    }

    fun clear() = prefs.edit().clear().apply()
}
