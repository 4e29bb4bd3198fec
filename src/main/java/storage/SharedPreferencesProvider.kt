package storage

import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Single
import javax.inject.Provider

/**
 * Opens the app's private SharedPreferences file of the given name when the Single is subscribed.
 */
class SharedPreferencesProvider(private val context: Context) : PreferencesProvider, app.storage.PreferencesProvider {
    override fun getPreferences(name: String): Single<SharedPreferences> =
        Single.fromCallable { preferences(name).get() }

    override fun preferences(name: String): Provider<SharedPreferences> =
        Provider { context.getSharedPreferences(name, Context.MODE_PRIVATE) }
}
