// Stand-in for app.cash.sqldelight:android-driver (not served here): a driver over androidx.sqlite,
// so the open helper factory (framework SQLite or SQLCipher) does the storage work.
package app.cash.sqldelight.driver.android

import android.content.Context
import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.cash.sqldelight.db.SqlSchema

class AndroidSqliteDriver private constructor(
    private val openHelper: SupportSQLiteOpenHelper?,
    private val givenDatabase: SupportSQLiteDatabase?,
) : SqlDriver {

    constructor(
        schema: SqlSchema<QueryResult.Value<Unit>>,
        context: Context,
        name: String? = null,
        factory: SupportSQLiteOpenHelper.Factory = FrameworkSQLiteOpenHelperFactory(),
        callback: SupportSQLiteOpenHelper.Callback = Callback(schema),
    ) : this(
        factory.create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).build()
        ),
        null,
    )

    constructor(openHelper: SupportSQLiteOpenHelper) : this(openHelper, null)

    constructor(database: SupportSQLiteDatabase) : this(null, database)

    private val transactions = ThreadLocal<Transacter.Transaction>()
    private val listeners = linkedMapOf<String, MutableSet<Query.Listener>>()

    private val database: SupportSQLiteDatabase by lazy {
        openHelper?.writableDatabase ?: requireNotNull(givenDatabase)
    }

    private inner class Transaction(
        override val enclosingTransaction: Transacter.Transaction?,
    ) : Transacter.Transaction() {
        override fun endTransaction(successful: Boolean): QueryResult<Unit> {
            if (enclosingTransaction == null) {
                if (successful) database.setTransactionSuccessful()
                database.endTransaction()
            }
            transactions.set(enclosingTransaction)
            return QueryResult.Unit
        }
    }

    override fun newTransaction(): QueryResult<Transacter.Transaction> {
        val enclosing = transactions.get()
        val transaction = Transaction(enclosing)
        transactions.set(transaction)
        if (enclosing == null) database.beginTransactionNonExclusive()
        return QueryResult.Value(transaction)
    }

    override fun currentTransaction(): Transacter.Transaction? = transactions.get()

    override fun execute(
        identifier: Int?,
        sql: String,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<Long> {
        val bindings = Bindings(sql, parameters)
        binders?.invoke(bindings)
        return database.compileStatement(sql).use { statement ->
            bindings.bindTo(statement)
            QueryResult.Value(statement.executeUpdateDelete().toLong())
        }
    }

    override fun <R> executeQuery(
        identifier: Int?,
        sql: String,
        mapper: (SqlCursor) -> QueryResult<R>,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<R> {
        val bindings = Bindings(sql, parameters)
        binders?.invoke(bindings)
        return database.query(bindings).use { cursor -> mapper(AndroidCursor(cursor)) }
    }

    override fun addListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) {
            queryKeys.forEach { listeners.getOrPut(it) { linkedSetOf() }.add(listener) }
        }
    }

    override fun removeListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) {
            queryKeys.forEach { listeners[it]?.remove(listener) }
        }
    }

    override fun notifyListeners(vararg queryKeys: String) {
        val toNotify = linkedSetOf<Query.Listener>()
        synchronized(listeners) {
            queryKeys.forEach { key -> listeners[key]?.let { toNotify.addAll(it) } }
        }
        toNotify.forEach(Query.Listener::queryResultsChanged)
    }

    override fun close() {
        if (openHelper != null) openHelper.close() else database.close()
    }

    /**
     * Creates the schema on a new database and migrates an older one.
     */
    open class Callback(
        private val schema: SqlSchema<QueryResult.Value<Unit>>,
        private vararg val callbacks: AfterVersion,
    ) : SupportSQLiteOpenHelper.Callback(schema.version.toInt()) {
        override fun onCreate(db: SupportSQLiteDatabase) {
            schema.create(AndroidSqliteDriver(db))
        }

        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
            schema.migrate(AndroidSqliteDriver(db), oldVersion.toLong(), newVersion.toLong(), *callbacks)
        }
    }

    /**
     * Collects the values bound by SQLDelight (0-based) and hands them to SQLite (1-based).
     */
    private class Bindings(private val query: String, parameters: Int) : SqlPreparedStatement, SupportSQLiteQuery {
        private val binds = arrayOfNulls<(SupportSQLiteProgram) -> Unit>(parameters)

        override val sql: String get() = query
        override val argCount: Int get() = binds.size

        override fun bindTo(statement: SupportSQLiteProgram) {
            binds.forEach { it?.invoke(statement) }
        }

        override fun bindBytes(index: Int, bytes: ByteArray?) {
            binds[index] = { if (bytes == null) it.bindNull(index + 1) else it.bindBlob(index + 1, bytes) }
        }

        override fun bindLong(index: Int, long: Long?) {
            binds[index] = { if (long == null) it.bindNull(index + 1) else it.bindLong(index + 1, long) }
        }

        override fun bindDouble(index: Int, double: Double?) {
            binds[index] = { if (double == null) it.bindNull(index + 1) else it.bindDouble(index + 1, double) }
        }

        override fun bindString(index: Int, string: String?) {
            binds[index] = { if (string == null) it.bindNull(index + 1) else it.bindString(index + 1, string) }
        }

        override fun bindBoolean(index: Int, boolean: Boolean?) {
            binds[index] = {
                if (boolean == null) it.bindNull(index + 1) else it.bindLong(index + 1, if (boolean) 1L else 0L)
            }
        }
    }

    private class AndroidCursor(private val cursor: Cursor) : SqlCursor {
        override fun next(): QueryResult<Boolean> = QueryResult.Value(cursor.moveToNext())
        override fun getString(index: Int): String? = if (cursor.isNull(index)) null else cursor.getString(index)
        override fun getLong(index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)
        override fun getBytes(index: Int): ByteArray? = if (cursor.isNull(index)) null else cursor.getBlob(index)
        override fun getDouble(index: Int): Double? = if (cursor.isNull(index)) null else cursor.getDouble(index)
        override fun getBoolean(index: Int): Boolean? = if (cursor.isNull(index)) null else cursor.getLong(index) == 1L
    }
}
