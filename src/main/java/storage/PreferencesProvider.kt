package storage

import android.content.SharedPreferences
import io.reactivex.Single

/**
 * Opens the app's named SharedPreferences files.
 */
interface PreferencesProvider {
    fun getPreferences(name: String): Single<SharedPreferences>
}
