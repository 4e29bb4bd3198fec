/*
 * Reads, replaces and clears rows of the EditorRoles table through a SqlDriver, and exposes reads
 * as observable Query objects. getEditorRoles builds an EditorRolesQuery that selects one
 * document's roles ordered by colorIndex. Each cursor row goes through a mapper the caller
 * supplies, or the EditorRoles constructor by default. Both writes then call notifyQueries with
 * the EditorRoles table name. Listeners that the query registered on the driver under that same
 * name are told, so live queries re-run after a write.
 */
package app.docstore

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.TransacterImpl

public class EditorRolesQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun getEditorRoles(documentId: String): Query<EditorRoles> = getEditorRoles(documentId) {
      id, name, colorIndex, documentId_, signingOrder, isViewer ->
    EditorRoles(
      id,
      name,
      colorIndex,
      documentId_,
      signingOrder,
      isViewer
    )
  }

  /**
   * Columns are read by position 0 to 5, in the same order as the SELECT list; each non-null
   * assertion throws if its column comes back null.
   */
  public fun <T : Any> getEditorRoles(documentId: String, mapper: (
    id: String,
    name: String,
    colorIndex: Long,
    documentId: String,
    signingOrder: Long,
    isViewer: Boolean,
  ) -> T): Query<T> = EditorRolesQuery(documentId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getBoolean(5)!!
    )
  }

  public fun insertRole(
    id: String,
    name: String,
    colorIndex: Long,
    documentId: String,
    signingOrder: Long,
    isViewer: Boolean,
  ) {
    // INSERT OR REPLACE overwrites a row with a conflicting key instead of failing, so inserting a
    // role again updates it.
    driver.execute(1145953109, """
        |INSERT OR REPLACE INTO EditorRoles (id, name, colorIndex, documentId, signingOrder, isViewer)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(0, id)
          bindString(1, name)
          bindLong(2, colorIndex)
          bindString(3, documentId)
          bindLong(4, signingOrder)
          bindBoolean(5, isViewer)
        }
    notifyQueries(1145953109, { emit -> emit("EditorRoles") })
  }

  /**
   * Removes the roles of every document, not just one, and then notifies EditorRoles listeners.
   */
  public fun deleteAll() {
    driver.execute(-193745398, """DELETE FROM EditorRoles""", 0)
    notifyQueries(-193745398, { emit -> emit("EditorRoles") })
  }

  private inner class EditorRolesQuery<out T : Any>(
    public val documentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("EditorRoles", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("EditorRoles", listener = listener)
    }

    /**
     * The statement runs on each execute call with documentId bound to its single placeholder; an
     * unknown id gives an empty result.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1572192835, """
    |SELECT EditorRoles.id, EditorRoles.name, EditorRoles.colorIndex, EditorRoles.documentId, EditorRoles.signingOrder, EditorRoles.isViewer FROM EditorRoles
    |WHERE documentId = ?
    |ORDER BY colorIndex ASC
    """.trimMargin(), mapper, 1) {
      bindString(0, documentId)
    }

    override fun toString(): String = "EditorRoles.sq:getEditorRoles"
  }
}
