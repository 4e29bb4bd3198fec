package app.prefs2

import android.content.SharedPreferences

/**
 * Uses the default commit(), so every counter write is synchronous.
 */
fun intPrefsProperty(
    key: String,
    prefProvider: () -> SharedPreferences,
    default: Int = 0
): PrefsProperty<Int> {
    return PrefsProperty(
        prefProvider,
        key,
        default,
        write = { edit, key, value -> edit.putInt(key, value) },
        read = { prefs, key, default -> prefs.getInt(key, default) }
    )
}
