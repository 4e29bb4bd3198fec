/*
 * Stores a single enabled flag in a private SharedPreferences file that is opened lazily on first
 * access; the flag reads false until it is set.
 */
package app.tracing

import android.content.Context
import android.content.SharedPreferences
import app.util2.commitBoolean

internal class PreferenceStore(private val context: Context) {
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(
            this::class.java.name,
            Context.MODE_PRIVATE,
        )
    }

    var isEnabled: Boolean
        get() = preferences.getBoolean("871giukb", false)
        set(isEnabled) {
            preferences.commitBoolean("871giukb", isEnabled)
        }
}
