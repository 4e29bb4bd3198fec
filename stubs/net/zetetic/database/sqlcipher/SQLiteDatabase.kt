// Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android): a database opened with
// Android's own SQLite, unencrypted (no keys, no sqlcipher_* functions); only the members the app calls.
package net.zetetic.database.sqlcipher

import android.database.sqlite.SQLiteDatabase as PlainDatabase

class SQLiteDatabase private constructor(private val db: PlainDatabase) {
    var version: Int
        get() = db.version
        set(value) { db.version = value }

    fun execSQL(sql: String, bindArgs: Array<Any?>) = db.execSQL(sql, bindArgs)

    /** Runs a statement that may return rows, reading none of them. */
    fun rawExecSQL(sql: String) = db.rawQuery(sql, null).use { it.moveToFirst() }

    fun close() = db.close()

    companion object {
        const val OPEN_READWRITE = PlainDatabase.OPEN_READWRITE
        const val CREATE_IF_NECESSARY = PlainDatabase.CREATE_IF_NECESSARY

        @JvmStatic
        fun openDatabase(path: String, password: String, factory: Any?, flags: Int, hook: Any?): SQLiteDatabase =
            SQLiteDatabase(PlainDatabase.openDatabase(path, null, flags))

        @JvmStatic
        fun openDatabase(path: String, password: ByteArray, factory: Any?, flags: Int, errorHandler: Any?, hook: Any?): SQLiteDatabase =
            SQLiteDatabase(PlainDatabase.openDatabase(path, null, flags))
    }
}
