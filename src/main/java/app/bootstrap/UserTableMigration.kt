/*
 * Migration from schema 27 to 28 that creates USER_TABLE and copies the user JSON from shared
 * preferences into it. The table is created outside the try, so a failure there aborts the
 * migration. Failures while loading, inserting or clearing are only reported.
 */
package app.bootstrap

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.reporting.ErrorReporter
import app.session2.SharedPrefsStorage

/**
 * Moves the stored user JSON into USER_TABLE.
 */
public class UserTableMigration(
    private val sharedPrefsStorage: SharedPrefsStorage,
    private val crashReporter: ErrorReporter
) : Migration(27, 28) {

    private fun createUserTable(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS USER_TABLE (raw_json TEXT NOT NULL, id INTEGER NOT NULL, PRIMARY KEY(id))"
        )
    }

    private fun insertUserJson(db: SupportSQLiteDatabase, json: String) {
        // `id` is left out, so SQLite assigns the integer primary key itself.
        db.execSQL("INSERT INTO USER_TABLE (raw_json) VALUES (?)", arrayOf<Any?>(json))
    }

    override fun migrate(db: SupportSQLiteDatabase) {
        createUserTable(db)

        try {
            val userJson = sharedPrefsStorage.loadStoredValue()

            // Blank JSON skips the insert, but the stored value is still cleared.
            if (userJson.isNotBlank()) {
                insertUserJson(db, userJson)
            }

            sharedPrefsStorage.clear()

        } catch (ex: Exception) {
            // Only a bare `MigrationFailure` is recorded; the caught exception is not attached.
            crashReporter.recordException(MigrationFailure())
        }
    }

    private class MigrationFailure : Throwable()
}
