/*
 * Reads, inserts and deletes rows of the PdfInfo table through a SQLDelight driver, and exposes
 * reads as observable queries. Each write ends with notifyQueries emitting "PdfInfo". PdfInfoQuery
 * registers its listeners under that same table name, so open reads of PdfInfo re-run after every
 * change. Reads and both delete methods filter by a caller-supplied id collection, and the
 * placeholder list for it is built on each call.
 */
package app.docstore

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class PdfInfoDao(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    public fun getPdfInfo(ids: Collection<String>): Query<PdfInfo> = getPdfInfo(ids, ::PdfInfo)

    /**
     * Columns are read by position in SELECT order. The first three use !! and throw if the stored
     * value is null, while blueprintPath is passed through as nullable.
     */
    public fun <T : Any> getPdfInfo(ids: Collection<String>, mapper: (
        id: String,
        relativePdfPath: String,
        updated: Long,
        blueprintPath: String?,
    ) -> T): Query<T> = PdfInfoQuery(ids) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getLong(2)!!,
            cursor.getString(3)
        )
    }

    public fun deletePdfInfo(ids: Collection<String>) {
        // One placeholder is made per id, so three ids give (?, ?, ?). Because the SQL text
        // depends on that count, execute gets a null identifier instead of a fixed one.
        val idsIndexes = createArguments(count = ids.size)
        driver.execute(null, """DELETE FROM PdfInfo WHERE id IN $idsIndexes""", ids.size) {
            ids.forEachIndexed { index, parameter ->
                this.bindString(index, parameter)
            }
        }
        notifyQueries(-1876513730) { emit ->
            emit("PdfInfo")
        }
    }

    public fun deleteAllPdfInfo(ids: Collection<String>) {
        // Builds and runs the same IN-list delete as deletePdfInfo and notifies the same table,
        // differing only in the notify identifier.
        val idsIndexes = createArguments(count = ids.size)
        driver.execute(null, """DELETE FROM PdfInfo WHERE id IN $idsIndexes""", ids.size) {
            ids.forEachIndexed { index, parameter ->
                this.bindString(index, parameter)
            }
        }
        notifyQueries(-1222436056) { emit ->
            emit("PdfInfo")
        }
    }

    public fun insertOrReplacePdfInfo(pdfInfo: PdfInfo) {
        // INSERT OR REPLACE replaces a row that conflicts on a unique or primary key instead of
        // failing. The same number serves as the statement identifier here and as the notify
        // identifier below.
        driver.execute(
            -1033088155, """
          |INSERT OR REPLACE INTO PdfInfo (id, relativePdfPath, updated, blueprintPath)
          |VALUES (?, ?, ?, ?)
          """.trimMargin(), 4) {
                bindString(0, pdfInfo.id)
                bindString(1, pdfInfo.relativePdfPath)
                bindLong(2, pdfInfo.updated)
                // blueprintPath is nullable, and a null value is bound as SQL NULL.
                bindString(3, pdfInfo.blueprintPath)
            }
        notifyQueries(-1033088155) { emit ->
            emit("PdfInfo")
        }
    }

    /**
     * Listeners attach to the driver under "PdfInfo", which matches what the write methods emit.
     * execute rebuilds the IN list from the current ids on every run.
     */
    private inner class PdfInfoQuery<out T : Any>(
        public val ids: Collection<String>,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("PdfInfo", listener = listener)
        }
        override fun removeListener(listener: Listener) {
            driver.removeListener("PdfInfo", listener = listener)
        }
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            val idsIndexes = createArguments(count = ids.size)
            return driver.executeQuery(null, """
          |SELECT PdfInfo.id, PdfInfo.relativePdfPath, PdfInfo.updated, PdfInfo.blueprintPath FROM PdfInfo WHERE id IN $idsIndexes
          """.trimMargin(), mapper, ids.size) {
                ids.forEachIndexed { index, parameter ->
                    this.bindString(index, parameter)
                }
            }
        }
        override fun toString(): String = "PdfInfo.sq:getPdfInfo"
    }
}
