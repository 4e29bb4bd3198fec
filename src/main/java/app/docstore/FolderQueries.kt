/*
 * Gives typed SQLDelight access to the Folder table. Read methods return lazy Query objects: each
 * time results are requested, execute binds that query's stored arguments and passes the cursor to
 * a mapper that reads columns by position 0–6 in SELECT order. Write methods run a statement and
 * then emit "Folder" through notifyQueries. Every query registers its listeners on that same table
 * name, so any write prompts live queries to re-run.
 */
package app.docstore

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class FolderQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  fun getSubfolder(folderId: String): Query<Folder2> = getSubfolder(folderId) { id, parentId, ownerUserId, name, created, isShared, docCount ->
    Folder2(
      id,
      parentId,
      ownerUserId,
      name,
      created,
      isShared,
      docCount
    )
  }

  /**
   * Each column is read with !!, so a NULL in any column throws during mapping instead of reaching
   * the mapper.
   */
  fun <T : Any> getSubfolder(folderId: String, mapper: (
    id: String,
    parentId: String,
    ownerUserId: String,
    name: String,
    created: Long,
    isShared: Boolean,
    docCount: Long
  ) -> T): Query<T> = SubfolderQuery(folderId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getLong(6)!!
    )
  }

  /**
   * The lambda parameter is named parentId_ so it does not shadow the function's own parentId
   * argument.
   */
  fun getSubfolders(parentId: String): Query<Folder2> = getSubfolders(parentId) { id, parentId_, ownerUserId, name, created, isShared, docCount ->
    Folder2(
      id,
      parentId_,
      ownerUserId,
      name,
      created,
      isShared,
      docCount
    )
  }

  fun <T : Any> getSubfolders(parentId: String, mapper: (
    id: String,
    parentId: String,
    ownerUserId: String,
    name: String,
    created: Long,
    isShared: Boolean,
    docCount: Long
  ) -> T): Query<T> = SubfoldersQuery(parentId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getBoolean(5)!!,
      cursor.getLong(6)!!
    )
  }

  /**
   * Returns ids of children of parentId that are absent from ids; for example, if parent P has
   * children a, b and c and ids is [a], the result is b and c.
   */
  fun getUnknownSubfolders(parentId: String, ids: Collection<String>): Query<String> = UnknownSubfoldersQuery(parentId, ids) { cursor ->
    cursor.getString(0)!!
  }

  fun insertFolder(folder: Folder2) {
    // The integer is the driver's statement identifier, which lets it reuse a prepared statement
    // for this fixed SQL text.
    driver.execute(2048008609, """
    |INSERT OR REPLACE INTO Folder (id, parentId, ownerUserId, name, created, isShared, docCount)
    |VALUES (?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 7) {
      // Bind indexes are zero-based and follow the order of the ? placeholders in the VALUES list.
      bindString(0, folder.id)
      bindString(1, folder.parentId)
      bindString(2, folder.ownerUserId)
      bindString(3, folder.name)
      bindLong(4, folder.created)
      bindBoolean(5, folder.isShared)
      bindLong(6, folder.docCount)
    }
    // Without this emit, queries observing Folder would not learn of the change and would keep
    // showing stale rows.
    notifyQueries(2048008609) { emit ->
      emit("Folder")
    }
  }

  fun deleteFolder(id: String) {
    driver.execute(-1565470072, """DELETE FROM Folder WHERE id = ?""", 1) {
      bindString(0, id)
    }
    notifyQueries(-1565470072) { emit ->
      emit("Folder")
    }
  }

  /**
   * Deletes children of parentId that are not listed in ids; keeping [a] under a parent with
   * children a, b and c removes b and c.
   */
  fun deleteFoldersNotIn(ids: Collection<String>, parentId: String) {
    // Builds one placeholder per id, so three ids give "(?, ?, ?)".
    val idsIndexes = createArguments(count = ids.size)
    // The identifier is null because the SQL text changes with the size of ids, so no single
    // cached statement fits it.
    driver.execute(null, """DELETE FROM Folder WHERE id NOT IN $idsIndexes AND parentId = ?""", 1 + ids.size) {
      var idsIndex = 0
      ids.forEach {
        bindString(idsIndex++, it)
      }
      // parentId is bound last, at index ids.size, because its ? comes after the IN list.
      bindString(idsIndex++, parentId)
    }
    notifyQueries(-1876162291) { emit ->
      emit("Folder")
    }
  }

  /**
   * Arguments bind in the order name then id, matching the SET placeholder and then the WHERE
   * placeholder.
   */
  fun renameFolder(name: String, id: String) {
    driver.execute(745881827, """UPDATE Folder SET name = ? WHERE id = ?""", 2) {
      bindString(0, name)
      bindString(1, id)
    }
    notifyQueries(745881827) { emit ->
      emit("Folder")
    }
  }

  /**
   * Keeps folderId so every re-execution, including one triggered by a listener, binds the same
   * argument again.
   */
  private inner class SubfolderQuery<out T : Any>(
    val folderId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1287619471, """
    |SELECT Folder.id, Folder.parentId, Folder.ownerUserId, Folder.name, Folder.created, Folder.isShared, Folder.docCount FROM Folder
    |WHERE id = ?
    |ORDER BY name COLLATE NOCASE ASC
    """.trimMargin(), mapper, 1) {
      bindString(0, folderId)
    }

    /**
     * Registering on "Folder" ties this query to the notifyQueries calls made by the write
     * methods.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("Folder", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Folder", listener = listener)
    }

    override fun toString(): String = "Folder.sq:getSubfolder"
  }

  private inner class SubfoldersQuery<out T : Any>(
    val parentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1261498052, """
    |SELECT Folder.id, Folder.parentId, Folder.ownerUserId, Folder.name, Folder.created, Folder.isShared, Folder.docCount FROM Folder
    |WHERE parentId = ?
    |ORDER BY name COLLATE NOCASE ASC
    """.trimMargin(), mapper, 1) {
      bindString(0, parentId)
    }

    override fun addListener(listener: Listener) {
      driver.addListener("Folder", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Folder", listener = listener)
    }

    override fun toString(): String = "Folder.sq:getSubfolders"
  }

  private inner class UnknownSubfoldersQuery<out T : Any>(
    val parentId: String,
    val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The placeholder list is rebuilt on every execution because its length depends on the size of
     * ids.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idsIndexes = createArguments(count = ids.size)
      return driver.executeQuery(null, """SELECT id FROM Folder WHERE parentId = ? AND id NOT IN $idsIndexes""", mapper, 1 + ids.size) {
        var idsIndex = 0
        // Unlike deleteFoldersNotIn, parentId goes first here, because its ? comes before the IN
        // list.
        bindString(idsIndex++, parentId)
        ids.forEach {
          bindString(idsIndex++, it)
        }
      }
    }

    override fun addListener(listener: Listener) {
      driver.addListener("Folder", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("Folder", listener = listener)
    }

    override fun toString(): String = "Folder.sq:getUnknownSubfolders"
  }
}
