package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import okio.Path.Companion.toPath

/**
 * Takes a path string so callers need no okio types.
 */
internal fun createDataStore(produceFile: () -> String): DataStore<Preferences> =
    PreferenceDataStoreFactory.createWithPath { produceFile().toPath() }
