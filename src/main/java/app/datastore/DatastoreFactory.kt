/*
 * Creates a Datastore for a name, backed by the file "<name>.preferences_pb" resolved through
 * DirectoryCleaner inside the app's files directory. Each call builds a new store and keeps none.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import files.DirectoryCleaner

internal class DatastoreFactory(private val context: Context) : DatastoreProvider {
    override fun create(name: String): Datastore {
        val dataStore: DataStore<Preferences> = createDataStore(
            produceFile = { DirectoryCleaner.resolve(context.filesDir, "$name.preferences_pb").absolutePath }
        )

        return Datastore(dataStore)
    }
}
