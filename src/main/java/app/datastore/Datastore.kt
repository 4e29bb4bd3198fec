/*
 * Wraps a preferences DataStore in two suspend calls, one reading a single snapshot and one
 * applying an edit.
 */
package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class Datastore(private val dataStore: DataStore<Preferences>) {
    /**
     * Applies the function to the first emitted value only, so later changes to the store are not
     * observed.
     */
    suspend fun <R> readData(function: suspend (Preferences) -> R): R = dataStore.data.map(function).first()

    suspend fun edit(function: suspend (MutablePreferences) -> Unit) {
        dataStore.edit(function)
    }
}
