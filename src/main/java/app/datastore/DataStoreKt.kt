package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File

/**
 * Takes a path string so callers need no file types.
 */
internal fun createDataStore(produceFile: () -> String): DataStore<Preferences> =
    PreferenceDataStoreFactory.create { File(produceFile()) }
