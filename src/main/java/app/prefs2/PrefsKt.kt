/*
 * Builds a PrefsProperty that stores an Int under one key, defaulting to 0, through putInt and
 * getInt.
 */
package app.prefs2

import android.content.SharedPreferences

fun intPrefsProperty(
    key: String,
    default: Int = 0,
    prefProvider: () -> SharedPreferences
): PrefsProperty<Int> {
    return PrefsProperty(
        prefProvider,
        key,
        default,
        write = { edit, key, value -> edit.putInt(key, value) },
        read = { prefs, key, default -> prefs.getInt(key, default) }
    )
}
