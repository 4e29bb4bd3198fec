package app.storage

import android.content.SharedPreferences
import javax.inject.Provider

/**
 * Opens the app's named SharedPreferences files; each get() of the provider gives the file.
 */
interface PreferencesProvider {
    fun preferences(name: String): Provider<SharedPreferences>
}
