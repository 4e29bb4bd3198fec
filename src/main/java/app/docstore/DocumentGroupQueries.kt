/*
 * Reads and writes rows of the DocumentGroup table through SQLDelight's driver and listener model.
 * Reads turn each cursor row into a caller-supplied mapper call, and the five text columns that
 * hold structured values are decoded through the adapters passed in at construction. Writes encode
 * those same values with the same adapters before binding them. After each write, listeners
 * registered on the "DocumentGroup" table are notified, so any open single-id or multi-id query
 * re-executes and sees the change.
 */
package app.docstore

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.documentgroup2.DocInfo
import app.documentgroup2.LocalDocumentGroupFieldInvite
import app.documentgroup2.LocalDocumentGroupFreeFormInvite
import mz.LocalDocumentGroupState
import mz.LocalEntityLabel

/**
 * The adapter bundle must decode exactly what it encodes, because insert stores values with encode
 * and both read paths restore them with decode.
 */
class DocumentGroupQueries(
  driver: SqlDriver,
  private val DocumentGroupAdapter: DocumentGroup.DocumentGroupLoaders,
) : TransacterImpl(driver) {
  /**
   * Column positions 0 to 14 follow the SELECT list in SingleGroupQuery. Only inviteId (9) and
   * freeformInviteId (10) may be null. A null in any other column fails at the !! with a
   * NullPointerException before the mapper runs.
   */
  public fun <T : Any> getDocumentGroup(id: String, mapper: (
    id: String,
    folderId: String,
    name: String,
    thumbnailUrl: String,
    groupStatus: LocalDocumentGroupState,
    ownerEmail: String,
    created: Long,
    updated: Long,
    documents: List<DocInfo>,
    inviteId: String?,
    freeformInviteId: String?,
    invites: List<LocalDocumentGroupFieldInvite>,
    isTemplate: Boolean,
    freeformInvites: List<LocalDocumentGroupFreeFormInvite>,
    entityLabels: List<LocalEntityLabel>,
  ) -> T): Query<T> = SingleGroupQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      DocumentGroupAdapter.groupStatusAdapter.decode(cursor.getString(4)!!),
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      DocumentGroupAdapter.documentsAdapter.decode(cursor.getString(8)!!),
      cursor.getString(9),
      cursor.getString(10),
      DocumentGroupAdapter.invitesAdapter.decode(cursor.getString(11)!!),
      cursor.getBoolean(12)!!,
      DocumentGroupAdapter.freeformInvitesAdapter.decode(cursor.getString(13)!!),
      DocumentGroupAdapter.entityLabelsAdapter.decode(cursor.getString(14)!!)
    )
  }

  /**
   * The first lambda parameter is named id_ so that it does not shadow the method's own id
   * argument. Its value comes from column 0 of the row.
   */
  public fun getDocumentGroup(id: String): Query<DocumentGroup> = getDocumentGroup(id) { id_,
      folderId, name, thumbnailUrl, groupStatus, ownerEmail, created, updated, documents, inviteId,
      freeformInviteId, invites, isTemplate, freeformInvites, entityLabels ->
    DocumentGroup(
      id_,
      folderId,
      name,
      thumbnailUrl,
      groupStatus,
      ownerEmail,
      created,
      updated,
      documents,
      inviteId,
      freeformInviteId,
      invites,
      isTemplate,
      freeformInvites,
      entityLabels
    )
  }

  /**
   * Same column-to-argument mapping as the single-id overload, but the query can yield one result
   * per matching id.
   */
  public fun <T : Any> getDocumentGroups(ids: Collection<String>, mapper: (
    id: String,
    folderId: String,
    name: String,
    thumbnailUrl: String,
    groupStatus: LocalDocumentGroupState,
    ownerEmail: String,
    created: Long,
    updated: Long,
    documents: List<DocInfo>,
    inviteId: String?,
    freeformInviteId: String?,
    invites: List<LocalDocumentGroupFieldInvite>,
    isTemplate: Boolean,
    freeformInvites: List<LocalDocumentGroupFreeFormInvite>,
    entityLabels: List<LocalEntityLabel>,
  ) -> T): Query<T> = GroupsByIdsQuery(ids) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      DocumentGroupAdapter.groupStatusAdapter.decode(cursor.getString(4)!!),
      cursor.getString(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!,
      DocumentGroupAdapter.documentsAdapter.decode(cursor.getString(8)!!),
      cursor.getString(9),
      cursor.getString(10),
      DocumentGroupAdapter.invitesAdapter.decode(cursor.getString(11)!!),
      cursor.getBoolean(12)!!,
      DocumentGroupAdapter.freeformInvitesAdapter.decode(cursor.getString(13)!!),
      DocumentGroupAdapter.entityLabelsAdapter.decode(cursor.getString(14)!!)
    )
  }

  /**
   * Ids with no matching row are simply absent from the results. No placeholder or error is
   * produced for them.
   */
  public fun getDocumentGroups(ids: Collection<String>): Query<DocumentGroup> =
      getDocumentGroups(ids) { id, folderId, name, thumbnailUrl, groupStatus, ownerEmail, created,
      updated, documents, inviteId, freeformInviteId, invites, isTemplate, freeformInvites,
      entityLabels ->
    DocumentGroup(
      id,
      folderId,
      name,
      thumbnailUrl,
      groupStatus,
      ownerEmail,
      created,
      updated,
      documents,
      inviteId,
      freeformInviteId,
      invites,
      isTemplate,
      freeformInvites,
      entityLabels
    )
  }

  /**
   * INSERT OR REPLACE means a row that clashes on a unique constraint is overwritten instead of
   * failing. This makes insert usable as an upsert.
   */
  public fun insert(documentGroup: DocumentGroup) {
    driver.execute(206822209, """
        |INSERT OR REPLACE INTO DocumentGroup (id, folderId, name, thumbnailUrl, groupStatus, ownerEmail, created, updated, documents, inviteId, freeformInviteId, invites, isTemplate, freeformInvites, entityLabels)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 15) {
          // Bind positions are zero-based and follow the column list in the SQL text, so
          // reordering either one breaks the other.
          bindString(0, documentGroup.id)
          bindString(1, documentGroup.folderId)
          bindString(2, documentGroup.name)
          bindString(3, documentGroup.thumbnailUrl)
          bindString(4, DocumentGroupAdapter.groupStatusAdapter.encode(documentGroup.groupStatus))
          bindString(5, documentGroup.ownerEmail)
          bindLong(6, documentGroup.created)
          bindLong(7, documentGroup.updated)
          bindString(8, DocumentGroupAdapter.documentsAdapter.encode(documentGroup.documents))
          // A null inviteId or freeformInviteId is bound as SQL NULL, which the readers accept for
          // columns 9 and 10.
          bindString(9, documentGroup.inviteId)
          bindString(10, documentGroup.freeformInviteId)
          bindString(11, DocumentGroupAdapter.invitesAdapter.encode(documentGroup.invites))
          bindBoolean(12, documentGroup.isTemplate)
          bindString(13,
              DocumentGroupAdapter.freeformInvitesAdapter.encode(documentGroup.freeformInvites))
          bindString(14, DocumentGroupAdapter.entityLabelsAdapter.encode(documentGroup.entityLabels))
        }
    // Without this notification, live DocumentGroup queries would keep showing stale rows after
    // the write.
    notifyQueries(206822209) { emit ->
      emit("DocumentGroup")
    }
  }

  /**
   * The arguments bind in placeholder order, name first and then id. An id with no row changes
   * nothing but still notifies listeners.
   */
  public fun updateName(name: String, id: String) {
    driver.execute(-2394705, """UPDATE DocumentGroup SET name = ? WHERE id = ?""", 2) {
      bindString(0, name)
      bindString(1, id)
    }
    notifyQueries(-2394705) { emit ->
      emit("DocumentGroup")
    }
  }

  public fun deleteByIds(ids: Collection<String>) {
    // createArguments builds one placeholder per element, so three ids give "(?, ?, ?)". The SQL
    // text therefore changes with the collection size.
    val idsIndexes = createArguments(count = ids.size)
    // The identifier is null here because the statement text varies with the number of ids, so no
    // single fixed identifier fits every form.
    driver.execute(null, """DELETE FROM DocumentGroup WHERE id IN $idsIndexes""", ids.size) {
        // Each element binds to the placeholder at its own position. The "+ 0" offset reflects
        // that no other parameter comes before the IN list.
        ids.forEachIndexed { index, parameter ->
          bindString(index + 0, parameter)
        }
    }
    // The same listeners are notified as for insert, so any open query over the table re-runs
    // after deletion.
    notifyQueries(1741120106) { emit ->
      emit("DocumentGroup")
    }
  }

  public fun deleteByFolderIds(folderIds: Collection<String>) {
    // Same placeholder expansion as deleteByIds, applied to the folderId column, so every group in
    // any of the listed folders is removed.
    val folderIdsIndexes = createArguments(count = folderIds.size)
    driver.execute(null, """DELETE FROM DocumentGroup WHERE folderId IN $folderIdsIndexes""",
        folderIds.size) {
          folderIds.forEachIndexed { index, parameter ->
            bindString(index + 0, parameter)
          }
    }
    // Notifies on the DocumentGroup table even if no row matched.
    notifyQueries(1454336042) { emit ->
      emit("DocumentGroup")
    }
  }

  /**
   * Registers its listeners on the whole DocumentGroup table, so a write to any row, not just the
   * one with this id, triggers re-execution.
   */
  private inner class SingleGroupQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DocumentGroup", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DocumentGroup", listener = listener)
    }

    /**
     * Binds the stored id into the single placeholder each time the query runs. The caller's
     * mapper then receives the cursor over the matching rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1355601691, """
    |SELECT DocumentGroup.id, DocumentGroup.folderId, DocumentGroup.name, DocumentGroup.thumbnailUrl, DocumentGroup.groupStatus, DocumentGroup.ownerEmail, DocumentGroup.created, DocumentGroup.updated, DocumentGroup.documents, DocumentGroup.inviteId, DocumentGroup.freeformInviteId, DocumentGroup.invites, DocumentGroup.isTemplate, DocumentGroup.freeformInvites, DocumentGroup.entityLabels FROM DocumentGroup
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "DocumentGroup.sq:getDocumentGroup"
  }

  /**
   * The placeholder list is rebuilt on every execute from ids.size at that moment, not at
   * construction time.
   */
  private inner class GroupsByIdsQuery<out T : Any>(
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DocumentGroup", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DocumentGroup", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idsIndexes = createArguments(count = ids.size)
      // The identifier is null for the same reason as in deleteByIds: the SQL text depends on how
      // many ids are given.
      return driver.executeQuery(null, """
      |SELECT DocumentGroup.id, DocumentGroup.folderId, DocumentGroup.name, DocumentGroup.thumbnailUrl, DocumentGroup.groupStatus, DocumentGroup.ownerEmail, DocumentGroup.created, DocumentGroup.updated, DocumentGroup.documents, DocumentGroup.inviteId, DocumentGroup.freeformInviteId, DocumentGroup.invites, DocumentGroup.isTemplate, DocumentGroup.freeformInvites, DocumentGroup.entityLabels FROM DocumentGroup
      |WHERE id IN $idsIndexes
      """.trimMargin(), mapper, ids.size) {
        // Ids are bound in the collection's iteration order. Result row order is left to the
        // database, since the SQL has no ORDER BY.
        ids.forEachIndexed { index, parameter ->
          bindString(index + 0, parameter)
        }
      }
    }

    override fun toString(): String = "DocumentGroup.sq:getValmeLix"
  }
}
