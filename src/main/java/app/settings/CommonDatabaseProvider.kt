package app.settings

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.docstore.Screen
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

class CommonDatabaseProvider(private val context: Context,
                             private val keyProvider: KeyProvider) : StorageHost() {
    /**
     * Each call builds a new driver over the same encrypted file, keyed by the current provider
     * key.
     */
    override fun storage(): SqlDriver =
            AndroidSqliteDriver(Screen.Schema, context, "CommonDatabase.db", createOpenHelperFactory())

    /**
     * The key bytes are handed straight to the SQLCipher open helper factory.
     */
    private fun createOpenHelperFactory(): SupportSQLiteOpenHelper.Factory =
            SupportOpenHelperFactory(keyProvider.key)
}
