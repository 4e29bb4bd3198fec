/*
 * Wraps a SQLDelight driver with typed reads and writes on the DocumentEntity table. Each read
 * returns a lazy Query whose private subclass builds the SQL, binds the parameters and decodes the
 * type and loadingStatus text columns through the injected adapter. The decoded row then goes to a
 * caller mapper or to the DocumentEntity constructor. Each write runs its statement and then
 * notifies the DocumentEntity table, so queries listening on that table are told to re-run. The
 * folder listings that join Document and DocumentGroup also listen on those tables, so changes
 * there refresh them too.
 */
package app.docstore

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import doc.storage.LocalDocumentEntity
import mz.LocalLoadingStatus

/**
 * The adapter converts the type and loadingStatus values to and from the strings stored in their
 * columns; every read and write of those two columns goes through it.
 */
class DocumentEntityQueries(
  driver: SqlDriver,
  private val adapter: DocumentEntity.DocumentEntityLoaders,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 5 in the SELECT order, and each `!!` throws if a column
   * comes back null.
   */
  public fun <T : Any> getDocumentEntitiesByIds(ids: Collection<String>, mapper: (
    id: String,
    updated: Long,
    recentlyUsed: Long,
    folderID: String,
    type: LocalDocumentEntity.Type,
    loadingStatus: LocalLoadingStatus,
  ) -> T): Query<T> = DocumentsByIdsQuery(ids) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      adapter.type.decode(cursor.getString(4)!!),
      adapter.loadingStatus.decode(cursor.getString(5)!!)
    )
  }

  /**
   * Convenience overload that maps each row straight into a DocumentEntity in column order.
   */
  public fun getDocumentEntitiesByIds(ids: Collection<String>): Query<DocumentEntity> =
      getDocumentEntitiesByIds(ids) { id, updated, recentlyUsed, folderID, type, loadingStatus ->
    DocumentEntity(
      id,
      updated,
      recentlyUsed,
      folderID,
      type,
      loadingStatus
    )
  }

  /**
   * Returns only id and loadingStatus pairs, for callers that need no other column.
   */
  public fun getLoadingStatuses(ids: Collection<String>): Query<GetLoadingStatuses> =
      getLoadingStatuses(ids) { id, loadingStatus ->
    GetLoadingStatuses(
      id,
      loadingStatus
    )
  }

  /**
   * Column 1 holds the encoded status string, which the adapter decodes before the mapper sees it.
   */
  public fun <T : Any> getLoadingStatuses(ids: Collection<String>, mapper: (
    id: String,
    loadingStatus: LocalLoadingStatus,
  ) -> T): Query<T> = LoadingStatusesQuery(ids) { cursor ->
    mapper(
      cursor.getString(0)!!,
      adapter.loadingStatus.decode(cursor.getString(1)!!)
    )
  }

  /**
   * Lists one folder's entities, newest creation first, one page at a time; rowLimit is the page
   * size and rowOffset the number of rows skipped.
   */
  public fun <T : Any> getDocumentEntitiesSortedByCreation(
    folderID: String,
    rowLimit: Long,
    rowOffset: Long,
    mapper: (
      id: String,
      updated: Long,
      recentlyUsed: Long,
      folderID: String,
      type: LocalDocumentEntity.Type,
      loadingStatus: LocalLoadingStatus,
    ) -> T,
  ): Query<T> = SortedByCreationQuery(folderID, rowLimit, rowOffset) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      adapter.type.decode(cursor.getString(4)!!),
      adapter.loadingStatus.decode(cursor.getString(5)!!)
    )
  }

  /**
   * The lambda parameter is named folderID_ so it does not shadow the method's folderID argument.
   */
  public fun getDocumentEntitiesSortedByCreation(
    folderID: String,
    rowLimit: Long,
    rowOffset: Long,
  ): Query<DocumentEntity> =
      getDocumentEntitiesSortedByCreation(folderID, rowLimit, rowOffset) { id, updated, recentlyUsed, folderID_, type, loadingStatus ->
    DocumentEntity(
      id,
      updated,
      recentlyUsed,
      folderID_,
      type,
      loadingStatus
    )
  }

  /**
   * Same paging as the creation listing, but ordered by the name of the matching Document or
   * DocumentGroup.
   */
  public fun <T : Any> getDocumentEntitiesSortedByName(
    folderID: String,
    rowLimit: Long,
    rowOffset: Long,
    mapper: (
      id: String,
      updated: Long,
      recentlyUsed: Long,
      folderID: String,
      type: LocalDocumentEntity.Type,
      loadingStatus: LocalLoadingStatus,
    ) -> T,
  ): Query<T> = SortedByNameQuery(folderID, rowLimit, rowOffset) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      adapter.type.decode(cursor.getString(4)!!),
      adapter.loadingStatus.decode(cursor.getString(5)!!)
    )
  }

  public fun getDocumentEntitiesSortedByName(
    folderID: String,
    rowLimit: Long,
    rowOffset: Long,
  ): Query<DocumentEntity> = getDocumentEntitiesSortedByName(folderID,
      rowLimit, rowOffset) { id, updated, recentlyUsed, folderID_, type, loadingStatus ->
    DocumentEntity(
      id,
      updated,
      recentlyUsed,
      folderID_,
      type,
      loadingStatus
    )
  }

  /**
   * Same paging, ordered by the later of the updated and recentlyUsed values, so no join is
   * needed.
   */
  public fun <T : Any> getDocumentEntitiesSortedByUsage(
    folderID: String,
    rowLimit: Long,
    rowOffset: Long,
    mapper: (
      id: String,
      updated: Long,
      recentlyUsed: Long,
      folderID: String,
      type: LocalDocumentEntity.Type,
      loadingStatus: LocalLoadingStatus,
    ) -> T,
  ): Query<T> = SortedByUsageQuery(folderID, rowLimit, rowOffset) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      adapter.type.decode(cursor.getString(4)!!),
      adapter.loadingStatus.decode(cursor.getString(5)!!)
    )
  }

  public fun getDocumentEntitiesSortedByUsage(
    folderID: String,
    rowLimit: Long,
    rowOffset: Long,
  ): Query<DocumentEntity> =
      getDocumentEntitiesSortedByUsage(folderID, rowLimit, rowOffset) { id, updated, recentlyUsed, folderID_, type, loadingStatus ->
    DocumentEntity(
      id,
      updated,
      recentlyUsed,
      folderID_,
      type,
      loadingStatus
    )
  }

  /**
   * The id, updated, recentlyUsed and folderId values are bound as they are; type and
   * loadingStatus are encoded to strings first.
   */
  public fun insertDocumentEntity(instance: DocumentEntity) {
    // INSERT OR REPLACE turns a conflicting insert into a replacement of the existing row, so
    // saving an entity again overwrites it.
    driver.execute(381088305, """
        |INSERT OR REPLACE INTO DocumentEntity (id, updated, recentlyUsed, folderID, type, loadingStatus)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
      bindString(0, instance.id)
      bindLong(1, instance.updated)
      bindLong(2, instance.recentlyUsed)
      bindString(3, instance.folderId)
      bindString(4, adapter.type.encode(instance.type))
      bindString(5, adapter.loadingStatus.encode(instance.loadingStatus))
    }
    // Listeners are notified only after the statement has run, so any query that re-runs sees the
    // new row.
    notifyQueries(381088305) { emit ->
      emit("DocumentEntity")
    }
  }

  /**
   * If no row has the given id, nothing changes, but listeners are still notified.
   */
  public fun updateLoadingStatus(loadingStatus: LocalLoadingStatus, id: String) {
    driver.execute(1287175966, """
        |UPDATE DocumentEntity
        |SET loadingStatus = ?
        |WHERE id = ?
        """.trimMargin(), 2) {
      bindString(0, adapter.loadingStatus.encode(loadingStatus))
      bindString(1, id)
    }
    notifyQueries(1287175966) { emit ->
      emit("DocumentEntity")
    }
  }

  /**
   * Removes every entity in one folder; notifying listeners refreshes any open listing of that
   * folder.
   */
  public fun deleteByFolderId(folderId: String) {
    driver.execute(701888818, """DELETE FROM DocumentEntity WHERE folderID = ?""", 1) {
          bindString(0, folderId)
        }
    notifyQueries(701888818) { emit ->
      emit("DocumentEntity")
    }
  }

  /**
   * The number of placeholders equals the number of folder ids, so the SQL text differs for each
   * collection size.
   */
  public fun deleteByFolderIds(folderIds: Collection<String>) {
    val folderIdsIndexes = createArguments(count = folderIds.size)
    // No cache identifier is passed because the statement text changes with the size of the IN
    // list.
    driver.execute(null,
        """DELETE FROM DocumentEntity WHERE folderID IN $folderIdsIndexes""", folderIds.size) {
          // Binding index equals iteration order, matching the placeholder order produced by
          // createArguments.
          folderIds.forEachIndexed { index, folderId ->
            bindString(index, folderId)
          }
        }
    notifyQueries(-1367023161) { emit ->
      emit("DocumentEntity")
    }
  }

  /**
   * Deletes entities by id with the same variable-length IN list approach as deleteByFolderIds.
   */
  public fun deleteByIds(ids: Collection<String>) {
    val idsIndexes = createArguments(count = ids.size)
    driver.execute(null, """DELETE FROM DocumentEntity WHERE id IN $idsIndexes""", ids.size) {
          ids.forEachIndexed { index, id ->
            bindString(index, id)
          }
        }
    notifyQueries(2070765071) { emit ->
      emit("DocumentEntity")
    }
  }

  /**
   * Holds the id collection and rebuilds its SQL on each execution, so the placeholder count
   * always matches the current collection.
   */
  private inner class DocumentsByIdsQuery<out T : Any>(
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The mapper passed here consumes the cursor for the Query base class, while the row mapper
     * given to the constructor decodes each row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // For example, three ids produce "(?, ?, ?)", and they are bound at indexes 0, 1 and 2.
      val idsIndexes = createArguments(count = ids.size)
      return driver.executeQuery(null,
          """
          |SELECT DocumentEntity.id, DocumentEntity.updated, DocumentEntity.recentlyUsed, DocumentEntity.folderID, DocumentEntity.type, DocumentEntity.loadingStatus
          |FROM DocumentEntity
          |WHERE DocumentEntity.id IN $idsIndexes
          """.trimMargin(), mapper, ids.size) {
            ids.forEachIndexed { index, ids ->
              bindString(index, ids)
            }
          }
    }

    /**
     * Subscribes only to DocumentEntity, the single table this SELECT reads.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("DocumentEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DocumentEntity", listener = listener)
    }

    /**
     * This label identifies the query in logs and debugging output.
     */
    override fun toString(): String = "DocumentEntity.sq:getDocumentEntitiesByIds"
  }

  /**
   * Parameters are kept as fields so every re-run after a notification uses the same folder and
   * page.
   */
  private inner class SortedByCreationQuery<out T : Any>(
    public val folderID: String,
    public val rowLimit: Long,
    public val rowOffset: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * coalesce takes Document.created when a Document row joins, otherwise DocumentGroup.created;
     * rows with neither get NULL, which SQLite sorts last under DESC. For example, LIMIT 20 OFFSET
     * 40 returns the third page of 20 rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(824254366,
        """
        |SELECT DocumentEntity.id, DocumentEntity.updated, DocumentEntity.recentlyUsed, DocumentEntity.folderID, DocumentEntity.type, DocumentEntity.loadingStatus
        |FROM DocumentEntity
        |LEFT JOIN Document
        |ON DocumentEntity.id = Document.id
        |LEFT JOIN DocumentGroup
        |ON DocumentEntity.id = DocumentGroup.id
        |WHERE DocumentEntity.folderID = ?
        |ORDER BY coalesce(Document.created, DocumentGroup.created) DESC
        |LIMIT ? OFFSET ?
        """.trimMargin(), mapper, 3) {
      bindString(0, folderID)
      bindLong(1, rowLimit)
      bindLong(2, rowOffset)
    }

    /**
     * Listening on Document and DocumentGroup as well means changes to creation dates or names
     * there re-trigger this listing.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("DocumentEntity", "Document", "DocumentGroup", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DocumentEntity", "Document", "DocumentGroup", listener = listener)
    }

    override fun toString(): String = "DocumentEntity.sq:getDocumentEntitiesSortedByCreation"
  }

  private inner class SortedByNameQuery<out T : Any>(
    public val folderID: String,
    public val rowLimit: Long,
    public val rowOffset: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Sorting ASC by a coalesced name puts rows with no joined name first, because SQLite treats
     * NULL as smallest.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(563045066,
        """
        |SELECT DocumentEntity.id, DocumentEntity.updated, DocumentEntity.recentlyUsed, DocumentEntity.folderID, DocumentEntity.type, DocumentEntity.loadingStatus
        |FROM DocumentEntity
        |LEFT JOIN Document
        |ON DocumentEntity.id = Document.id
        |LEFT JOIN DocumentGroup
        |ON DocumentEntity.id = DocumentGroup.id
        |WHERE DocumentEntity.folderID = ?
        |ORDER BY coalesce(Document.name, DocumentGroup.name) ASC
        |LIMIT ? OFFSET ?
        """.trimMargin(), mapper, 3) {
      bindString(0, folderID)
      bindLong(1, rowLimit)
      bindLong(2, rowOffset)
    }

    /**
     * Listens on the joined tables too, since renaming a Document or DocumentGroup changes the
     * order.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("DocumentEntity", "Document", "DocumentGroup", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DocumentEntity", "Document", "DocumentGroup", listener = listener)
    }

    override fun toString(): String = "DocumentEntity.sq:getDocumentEntitiesSortedByName"
  }

  private inner class SortedByUsageQuery<out T : Any>(
    public val folderID: String,
    public val rowLimit: Long,
    public val rowOffset: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * SQLite's two-argument max is a scalar function here, so the sort key is per row; for
     * example, updated 100 and recentlyUsed 250 give 250.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(281517378,
        """
        |SELECT DocumentEntity.id, DocumentEntity.updated, DocumentEntity.recentlyUsed, DocumentEntity.folderID, DocumentEntity.type, DocumentEntity.loadingStatus
        |FROM DocumentEntity
        |WHERE DocumentEntity.folderID = ?
        |ORDER BY max(DocumentEntity.updated, DocumentEntity.recentlyUsed) DESC
        |LIMIT ? OFFSET ?
        """.trimMargin(), mapper, 3) {
      bindString(0, folderID)
      bindLong(1, rowLimit)
      bindLong(2, rowOffset)
    }

    /**
     * Only DocumentEntity is read, so only that table's notifications re-run this query.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("DocumentEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DocumentEntity", listener = listener)
    }

    override fun toString(): String = "DocumentEntity.sq:getDocumentEntitiesSortedByUsage"
  }

  /**
   * Like DocumentsByIdsQuery, it builds its IN list again on each execution from the stored ids.
   */
  private inner class LoadingStatusesQuery<out T : Any>(
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Selects only two columns, so the row mapper reads positions 0 and 1.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idsIndexes = createArguments(count = ids.size)
      return driver.executeQuery(null,
          """SELECT id, loadingStatus FROM DocumentEntity WHERE id IN $idsIndexes""", mapper,
          ids.size) {
            ids.forEachIndexed { index, ids ->
              bindString(index, ids)
            }
          }
    }

    override fun addListener(listener: Listener) {
      driver.addListener("DocumentEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DocumentEntity", listener = listener)
    }

    /**
     * This label identifies the query in logs and debugging output.
     */
    override fun toString(): String = "DocumentEntity.sq:getLoadingStatuses"
  }
}
