/*
 * Stores and reads document rows in the SQL table Document through a SqlDriver, and turns each
 * 32-column row into a Document2 or into any type the caller builds. Each read pairs a public
 * method that takes a mapper with a private Query subclass that holds the SQL and the arguments to
 * bind. The mapper reads cursor columns by position and decodes the structured text columns
 * through the adapters in Document2Adapter. Every write runs on the driver and then calls
 * notifyQueries with the name "Document", and every Query subclass registers its listeners under
 * that same name, so a write reaches all live reads. The SELECT column order, the cursor indices
 * and the insert's bind indices must stay in step, or values land in the wrong fields.
 */
package app.docstore

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import mz.LocalDocumentGroupState
import mz.LocalEntityLabel
import storage.entities.document.EventDto
import storage.entities.document.LocalDocumentFieldInvite
import storage.entities.document.LocalDocumentSettings
import storage.entities.document.LocalField
import storage.entities.document.LocalFieldValidator
import storage.entities.document.LocalFreeFormInvite
import storage.entities.document.LocalOrganizationSettings
import storage.entities.document.LocalRole
import storage.entities.document.LocalRoutingDetails
import storage.entities.document.LocalTool
import storage.entities.document.LocalViewerFieldInvite

/**
 * TransacterImpl supplies the driver, notifyQueries and createArguments used throughout.
 * Document2Adapter holds one adapter for each structured column. insertDocument calls encode to
 * turn a value into the stored string, and every read calls decode to turn it back, so each
 * adapter must round-trip its value or a document read back will differ from the one written.
 */
class DocumentQueries(
    driver: SqlDriver,
    private val Document2Adapter: Document2.DocumentLoaders,
) : TransacterImpl(driver) {
    /**
     * Builds a live query for the row whose id equals the given id and hands its 32 columns to
     * mapper in SELECT order. Columns 13 and 15 (fields, tools) and 19 to 24 may be NULL and
     * arrive as null; groupStatus is decoded only when present. Every other column is read with
     * !!, so a NULL stored there throws NullPointerException when the row is mapped, not when the
     * Query is created. An adapter that fails to decode also throws at that point. If no row has
     * the id, the query yields no rows.
     */
    fun <T : Any> getDocument(id: String, mapper: (
        id: String,
        originatorUserId: String,
        originatorEmail: String,
        name: String,
        thumbnailUrl: String,
        pageCount: Long,
        created: Long,
        updated: Long,
        versionTime: Long,
        isTemplate: Boolean,
        fieldInvites: List<LocalDocumentFieldInvite>,
        viewerFieldInvites: List<LocalViewerFieldInvite>,
        freeformInvites: List<LocalFreeFormInvite>,
        fields: List<LocalField>?,
        fieldValidators: List<LocalFieldValidator>,
        tools: List<LocalTool>?,
        fieldRoles: List<LocalRole>,
        viewRoles: List<LocalRole>,
        routingDetails: List<LocalRoutingDetails>,
        parentFolderId: String?,
        groupId: String?,
        groupFieldInviteId: String?,
        groupFreeformInviteId: String?,
        groupName: String?,
        groupStatus: LocalDocumentGroupState?,
        groupDocsAmount: Long,
        documentSettings: LocalDocumentSettings,
        tags: List<EventDto>,
        originatorOrganizationSettings: LocalOrganizationSettings,
        entityLabels: List<LocalEntityLabel>,
        isBlueprint: Boolean,
        rawJson: String,
    ) -> T): Query<T> = GetDocumentQuery(id) { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getString(3)!!,
        cursor.getString(4)!!,
        cursor.getLong(5)!!,
        cursor.getLong(6)!!,
        cursor.getLong(7)!!,
        cursor.getLong(8)!!,
        cursor.getBoolean(9)!!,
        Document2Adapter.fieldInvitesAdapter.decode(cursor.getString(10)!!),
        Document2Adapter.viewerFieldInvitesAdapter.decode(cursor.getString(11)!!),
        Document2Adapter.freeformInvitesAdapter.decode(cursor.getString(12)!!),
        cursor.getString(13)?.let { Document2Adapter.fieldsAdapter.decode(it) },
        Document2Adapter.fieldValidatorsAdapter.decode(cursor.getString(14)!!),
        cursor.getString(15)?.let { Document2Adapter.toolsAdapter.decode(it) },
        Document2Adapter.fieldRolesAdapter.decode(cursor.getString(16)!!),
        Document2Adapter.viewRolesAdapter.decode(cursor.getString(17)!!),
        Document2Adapter.routingDetailsAdapter.decode(cursor.getString(18)!!),
        cursor.getString(19),
        cursor.getString(20),
        cursor.getString(21),
        cursor.getString(22),
        cursor.getString(23),
        cursor.getString(24)?.let { Document2Adapter.groupStatusAdapter.decode(it) },
        cursor.getLong(25)!!,
        Document2Adapter.documentSettingsAdapter.decode(cursor.getString(26)!!),
        Document2Adapter.tagsAdapter.decode(cursor.getString(27)!!),
        Document2Adapter.originatorOrganizationSettingsAdapter.decode(cursor.getString(28)!!),
        Document2Adapter.entityLabelsAdapter.decode(cursor.getString(29)!!),
        cursor.getBoolean(30)!!,
        cursor.getString(31)!!
      )
    }

    /**
     * Maps each column to the Document2 property of the same name. id_ keeps the row's value apart
     * from this method's id argument. groupFieldInviteId comes from cursor index 21, which the SQL
     * names groupBelneZoID, and insertDocument writes that property to the same column.
     */
    fun getDocument(id: String): Query<Document2> = getDocument(id) { id_, originatorUserId,
        originatorEmail, name, thumbnailUrl, pageCount, created, updated, versionTime, isTemplate,
        fieldInvites, viewerFieldInvites, freeformInvites, fields, fieldValidators, tools,
        fieldRoles, viewRoles, routingDetails, parentFolderId, groupId, groupFieldInviteId,
        groupFreeformInviteId, groupName, groupStatus, groupDocsAmount, documentSettings, tags,
        originatorOrganizationSettings, entityLabels, isBlueprint, rawJson ->
        Document2(
          id = id_,
          originatorUserId = originatorUserId,
          originatorEmail = originatorEmail,
          name = name,
          thumbnailUrl = thumbnailUrl,
          pageCount = pageCount,
          created = created,
          updated = updated,
          versionTime = versionTime,
          isTemplate = isTemplate,
          fieldInvites = fieldInvites,
          viewerFieldInvites = viewerFieldInvites,
          freeformInvites = freeformInvites,
          fields = fields,
          fieldValidators = fieldValidators,
          tools = tools,
          fieldRoles = fieldRoles,
          viewRoles = viewRoles,
          routingDetails = routingDetails,
          parentFolderId = parentFolderId,
          groupId = groupId,
          groupFieldInviteId = groupFieldInviteId,
          groupFreeformInviteId = groupFreeformInviteId,
          groupName = groupName,
          groupStatus = groupStatus,
          groupDocsAmount = groupDocsAmount,
          documentSettings = documentSettings,
          tags = tags,
          originatorOrganizationSettings = originatorOrganizationSettings,
          entityLabels = entityLabels,
          isBlueprint = isBlueprint,
          rawJson = rawJson
        )
      }

    /**
     * Returns only id and updated for each listed id, so a caller can compare update stamps
     * without running any adapter decode on the heavy columns.
     */
    fun getDocumentUpdates(id: Collection<String>): Query<GetDocumentUpdates> = getDocumentUpdates(id) { id_, updated ->
      GetDocumentUpdates(
        id_,
        updated
      )
    }

    /**
     * Index 0 is id and index 1 is updated, following the SELECT list "id, updated". Both are read
     * with !!, so a NULL updated throws during mapping. Ids with no stored row are absent from the
     * result. A duplicate id gets its own placeholder, but IN matches each row only once, so there
     * is at most one row per stored id.
     */
    fun <T : Any> getDocumentUpdates(id: Collection<String>, mapper: (id: String, updated: Long) ->
        T): Query<T> = GetDocumentUpdatesQuery(id) { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getLong(1)!!
      )
    }

    /**
     * Batch form of getDocument(id): it maps every row whose id is in the collection into a
     * Document2, field by field. The trailing comma after rawJson in the lambda's parameter list
     * has no effect.
     */
    fun getDocument2s(id: Collection<String>): Query<Document2> = getDocument2s(id) {
        id_, originatorUserId, originatorEmail, name, thumbnailUrl, pageCount, created, updated,
        versionTime, isTemplate, fieldInvites, viewerFieldInvites, freeformInvites, fields,
        fieldValidators, tools, fieldRoles, viewRoles, routingDetails, parentFolderId, groupId,
        groupFieldInviteId, groupFreeformInviteId, groupName, groupStatus, groupDocsAmount,
        documentSettings, tags, originatorOrganizationSettings, entityLabels, isBlueprint, rawJson,
        ->
      Document2(
        id = id_,
        originatorUserId = originatorUserId,
        originatorEmail = originatorEmail,
        name = name,
        thumbnailUrl = thumbnailUrl,
        pageCount = pageCount,
        created = created,
        updated = updated,
        versionTime = versionTime,
        isTemplate = isTemplate,
        fieldInvites = fieldInvites,
        viewerFieldInvites = viewerFieldInvites,
        freeformInvites = freeformInvites,
        fields = fields,
        fieldValidators = fieldValidators,
        tools = tools,
        fieldRoles = fieldRoles,
        viewRoles = viewRoles,
        routingDetails = routingDetails,
        parentFolderId = parentFolderId,
        groupId = groupId,
        groupFieldInviteId = groupFieldInviteId,
        groupFreeformInviteId = groupFreeformInviteId,
        groupName = groupName,
        groupStatus = groupStatus,
        groupDocsAmount = groupDocsAmount,
        documentSettings = documentSettings,
        tags = tags,
        originatorOrganizationSettings = originatorOrganizationSettings,
        entityLabels = entityLabels,
        isBlueprint = isBlueprint,
        rawJson = rawJson,
      )
    }

    /**
     * Uses the same 32-column positional mapping as getDocument, but runs it through
     * Document2sQuery, which matches id IN a placeholder list. The SQL has no ORDER BY, so rows
     * need not come back in the collection's order. Callers that need that order must sort or
     * index the result themselves.
     */
    fun <T : Any> getDocument2s(id: Collection<String>, mapper: (
        id: String,
        originatorUserId: String,
        originatorEmail: String,
        name: String,
        thumbnailUrl: String,
        pageCount: Long,
        created: Long,
        updated: Long,
        versionTime: Long,
        isTemplate: Boolean,
        fieldInvites: List<LocalDocumentFieldInvite>,
        viewerFieldInvites: List<LocalViewerFieldInvite>,
        freeformInvites: List<LocalFreeFormInvite>,
        fields: List<LocalField>?,
        fieldValidators: List<LocalFieldValidator>,
        tools: List<LocalTool>?,
        fieldRoles: List<LocalRole>,
        viewRoles: List<LocalRole>,
        routingDetails: List<LocalRoutingDetails>,
        parentFolderId: String?,
        groupId: String?,
        groupFieldInviteId: String?,
        groupFreeformInviteId: String?,
        groupName: String?,
        groupStatus: LocalDocumentGroupState?,
        groupDocsAmount: Long,
        documentSettings: LocalDocumentSettings,
        tags: List<EventDto>,
        originatorOrganizationSettings: LocalOrganizationSettings,
        entityLabels: List<LocalEntityLabel>,
        isBlueprint: Boolean,
        rawJson: String,
    ) -> T): Query<T> = Document2sQuery(id) { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getString(3)!!,
        cursor.getString(4)!!,
        cursor.getLong(5)!!,
        cursor.getLong(6)!!,
        cursor.getLong(7)!!,
        cursor.getLong(8)!!,
        cursor.getBoolean(9)!!,
        Document2Adapter.fieldInvitesAdapter.decode(cursor.getString(10)!!),
        Document2Adapter.viewerFieldInvitesAdapter.decode(cursor.getString(11)!!),
        Document2Adapter.freeformInvitesAdapter.decode(cursor.getString(12)!!),
        cursor.getString(13)?.let { Document2Adapter.fieldsAdapter.decode(it) },
        Document2Adapter.fieldValidatorsAdapter.decode(cursor.getString(14)!!),
        cursor.getString(15)?.let { Document2Adapter.toolsAdapter.decode(it) },
        Document2Adapter.fieldRolesAdapter.decode(cursor.getString(16)!!),
        Document2Adapter.viewRolesAdapter.decode(cursor.getString(17)!!),
        Document2Adapter.routingDetailsAdapter.decode(cursor.getString(18)!!),
        cursor.getString(19),
        cursor.getString(20),
        cursor.getString(21),
        cursor.getString(22),
        cursor.getString(23),
        cursor.getString(24)?.let { Document2Adapter.groupStatusAdapter.decode(it) },
        cursor.getLong(25)!!,
        Document2Adapter.documentSettingsAdapter.decode(cursor.getString(26)!!),
        Document2Adapter.tagsAdapter.decode(cursor.getString(27)!!),
        Document2Adapter.originatorOrganizationSettingsAdapter.decode(cursor.getString(28)!!),
        Document2Adapter.entityLabelsAdapter.decode(cursor.getString(29)!!),
        cursor.getBoolean(30)!!,
        cursor.getString(31)!!
      )
    }

    /**
     * Maps the group's rows into Document2. The lambda calls the row's group column groupId_
     * because groupId already names this method's argument. Passing null selects the documents
     * whose groupID is NULL, not every document.
     */
    fun getDocumentsFromGroup(groupId: String?): Query<Document2> =
        getDocumentsFromGroup(groupId) { id_, originatorUserId, originatorEmail, name, thumbnailUrl,
        pageCount, created, updated, versionTime, isTemplate, fieldInvites, viewerFieldInvites,
        freeformInvites, fields, fieldValidators, tools, fieldRoles, viewRoles, routingDetails,
        parentFolderId, groupId_, groupFieldInviteId, groupFreeformInviteId, groupName, groupStatus,
        groupDocsAmount, documentSettings, tags, originatorOrganizationSettings, entityLabels,
        isBlueprint, rawJson ->
      Document2(
        id = id_,
        originatorUserId = originatorUserId,
        originatorEmail = originatorEmail,
        name = name,
        thumbnailUrl = thumbnailUrl,
        pageCount = pageCount,
        created = created,
        updated = updated,
        versionTime = versionTime,
        isTemplate = isTemplate,
        fieldInvites = fieldInvites,
        viewerFieldInvites = viewerFieldInvites,
        freeformInvites = freeformInvites,
        fields = fields,
        fieldValidators = fieldValidators,
        tools = tools,
        fieldRoles = fieldRoles,
        viewRoles = viewRoles,
        routingDetails = routingDetails,
        parentFolderId = parentFolderId,
        groupId = groupId_,
        groupFieldInviteId = groupFieldInviteId,
        groupFreeformInviteId = groupFreeformInviteId,
        groupName = groupName,
        groupStatus = groupStatus,
        groupDocsAmount = groupDocsAmount,
        documentSettings = documentSettings,
        tags = tags,
        originatorOrganizationSettings = originatorOrganizationSettings,
        entityLabels = entityLabels,
        isBlueprint = isBlueprint,
        rawJson = rawJson,
      )
    }

    /**
     * Runs through GroupChildQuery, which picks the comparison from the argument. Trace: groupId
     * "g-7" gives "WHERE groupID = ?" with "g-7" bound and returns that group's rows. groupId null
     * gives "WHERE groupID IS ?" with NULL bound and returns the ungrouped rows. The positional
     * mapping and its !! checks match getDocument.
     */
    fun <T : Any> getDocumentsFromGroup(groupId: String?, mapper: (
        id: String,
        originatorUserId: String,
        originatorEmail: String,
        name: String,
        thumbnailUrl: String,
        pageCount: Long,
        created: Long,
        updated: Long,
        versionTime: Long,
        isTemplate: Boolean,
        fieldInvites: List<LocalDocumentFieldInvite>,
        viewerFieldInvites: List<LocalViewerFieldInvite>,
        freeformInvites: List<LocalFreeFormInvite>,
        fields: List<LocalField>?,
        fieldValidators: List<LocalFieldValidator>,
        tools: List<LocalTool>?,
        fieldRoles: List<LocalRole>,
        viewRoles: List<LocalRole>,
        routingDetails: List<LocalRoutingDetails>,
        parentFolderId: String?,
        groupId: String?,
        groupFieldInviteId: String?,
        groupFreeformInviteId: String?,
        groupName: String?,
        groupStatus: LocalDocumentGroupState?,
        groupDocsAmount: Long,
        documentSettings: LocalDocumentSettings,
        tags: List<EventDto>,
        originatorOrganizationSettings: LocalOrganizationSettings,
        entityLabels: List<LocalEntityLabel>,
        isBlueprint: Boolean,
        rawJson: String,
    ) -> T): Query<T> = GroupChildQuery(groupId) { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getString(3)!!,
        cursor.getString(4)!!,
        cursor.getLong(5)!!,
        cursor.getLong(6)!!,
        cursor.getLong(7)!!,
        cursor.getLong(8)!!,
        cursor.getBoolean(9)!!,
        Document2Adapter.fieldInvitesAdapter.decode(cursor.getString(10)!!),
        Document2Adapter.viewerFieldInvitesAdapter.decode(cursor.getString(11)!!),
        Document2Adapter.freeformInvitesAdapter.decode(cursor.getString(12)!!),
        cursor.getString(13)?.let { Document2Adapter.fieldsAdapter.decode(it) },
        Document2Adapter.fieldValidatorsAdapter.decode(cursor.getString(14)!!),
        cursor.getString(15)?.let { Document2Adapter.toolsAdapter.decode(it) },
        Document2Adapter.fieldRolesAdapter.decode(cursor.getString(16)!!),
        Document2Adapter.viewRolesAdapter.decode(cursor.getString(17)!!),
        Document2Adapter.routingDetailsAdapter.decode(cursor.getString(18)!!),
        cursor.getString(19),
        cursor.getString(20),
        cursor.getString(21),
        cursor.getString(22),
        cursor.getString(23),
        cursor.getString(24)?.let { Document2Adapter.groupStatusAdapter.decode(it) },
        cursor.getLong(25)!!,
        Document2Adapter.documentSettingsAdapter.decode(cursor.getString(26)!!),
        Document2Adapter.tagsAdapter.decode(cursor.getString(27)!!),
        Document2Adapter.originatorOrganizationSettingsAdapter.decode(cursor.getString(28)!!),
        Document2Adapter.entityLabelsAdapter.decode(cursor.getString(29)!!),
        cursor.getBoolean(30)!!,
        cursor.getString(31)!!
      )
    }

    /**
     * Although the parameter is called id, its values are matched against the parentFolderID
     * column. So the query returns the documents whose parent folder is any of the listed ids,
     * mapped into Document2.
     */
    fun getDocument2sInFolder(id: Collection<String>): Query<Document2> =
        getDocument2sInFolder(id) { id_, originatorUserId, originatorEmail, name, thumbnailUrl,
        pageCount, created, updated, versionTime, isTemplate, fieldInvites, viewerFieldInvites,
        freeformInvites, fields, fieldValidators, tools, fieldRoles, viewRoles, routingDetails,
        parentFolderId, groupId, groupFieldInviteId, groupFreeformInviteId, groupName, groupStatus,
        groupDocsAmount, documentSettings, tags, originatorOrganizationSettings, entityLabels,
        isBlueprint, rawJson ->
      Document2(
        id = id_,
        originatorUserId = originatorUserId,
        originatorEmail = originatorEmail,
        name = name,
        thumbnailUrl = thumbnailUrl,
        pageCount = pageCount,
        created = created,
        updated = updated,
        versionTime = versionTime,
        isTemplate = isTemplate,
        fieldInvites = fieldInvites,
        viewerFieldInvites = viewerFieldInvites,
        freeformInvites = freeformInvites,
        fields = fields,
        fieldValidators = fieldValidators,
        tools = tools,
        fieldRoles = fieldRoles,
        viewRoles = viewRoles,
        routingDetails = routingDetails,
        parentFolderId = parentFolderId,
        groupId = groupId,
        groupFieldInviteId = groupFieldInviteId,
        groupFreeformInviteId = groupFreeformInviteId,
        groupName = groupName,
        groupStatus = groupStatus,
        groupDocsAmount = groupDocsAmount,
        documentSettings = documentSettings,
        tags = tags,
        originatorOrganizationSettings = originatorOrganizationSettings,
        entityLabels = entityLabels,
        isBlueprint = isBlueprint,
        rawJson = rawJson,
      )
    }

    /**
     * Runs through Document2sInFolderQuery using the same 32-column mapping. A row whose
     * parentFolderID is NULL never matches, because NULL IN (...) is never true in SQL. Such
     * documents cannot be reached through this method.
     */
    fun <T : Any> getDocument2sInFolder(id: Collection<String>, mapper: (
        id: String,
        originatorUserId: String,
        originatorEmail: String,
        name: String,
        thumbnailUrl: String,
        pageCount: Long,
        created: Long,
        updated: Long,
        versionTime: Long,
        isTemplate: Boolean,
        fieldInvites: List<LocalDocumentFieldInvite>,
        viewerFieldInvites: List<LocalViewerFieldInvite>,
        freeformInvites: List<LocalFreeFormInvite>,
        fields: List<LocalField>?,
        fieldValidators: List<LocalFieldValidator>,
        tools: List<LocalTool>?,
        fieldRoles: List<LocalRole>,
        viewRoles: List<LocalRole>,
        routingDetails: List<LocalRoutingDetails>,
        parentFolderId: String?,
        groupId: String?,
        groupFieldInviteId: String?,
        groupFreeformInviteId: String?,
        groupName: String?,
        groupStatus: LocalDocumentGroupState?,
        groupDocsAmount: Long,
        documentSettings: LocalDocumentSettings,
        tags: List<EventDto>,
        originatorOrganizationSettings: LocalOrganizationSettings,
        entityLabels: List<LocalEntityLabel>,
        isBlueprint: Boolean,
        rawJson: String,
    ) -> T): Query<T> = Document2sInFolderQuery(id) { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getString(3)!!,
        cursor.getString(4)!!,
        cursor.getLong(5)!!,
        cursor.getLong(6)!!,
        cursor.getLong(7)!!,
        cursor.getLong(8)!!,
        cursor.getBoolean(9)!!,
        Document2Adapter.fieldInvitesAdapter.decode(cursor.getString(10)!!),
        Document2Adapter.viewerFieldInvitesAdapter.decode(cursor.getString(11)!!),
        Document2Adapter.freeformInvitesAdapter.decode(cursor.getString(12)!!),
        cursor.getString(13)?.let { Document2Adapter.fieldsAdapter.decode(it) },
        Document2Adapter.fieldValidatorsAdapter.decode(cursor.getString(14)!!),
        cursor.getString(15)?.let { Document2Adapter.toolsAdapter.decode(it) },
        Document2Adapter.fieldRolesAdapter.decode(cursor.getString(16)!!),
        Document2Adapter.viewRolesAdapter.decode(cursor.getString(17)!!),
        Document2Adapter.routingDetailsAdapter.decode(cursor.getString(18)!!),
        cursor.getString(19),
        cursor.getString(20),
        cursor.getString(21),
        cursor.getString(22),
        cursor.getString(23),
        cursor.getString(24)?.let { Document2Adapter.groupStatusAdapter.decode(it) },
        cursor.getLong(25)!!,
        Document2Adapter.documentSettingsAdapter.decode(cursor.getString(26)!!),
        Document2Adapter.tagsAdapter.decode(cursor.getString(27)!!),
        Document2Adapter.originatorOrganizationSettingsAdapter.decode(cursor.getString(28)!!),
        Document2Adapter.entityLabelsAdapter.decode(cursor.getString(29)!!),
        cursor.getBoolean(30)!!,
        cursor.getString(31)!!
      )
    }

    /**
     * Writes every property of document as one row. Because of INSERT OR REPLACE, SQLite deletes
     * any existing row that conflicts on a unique or primary-key constraint and then inserts this
     * one. The call therefore acts as both insert and full overwrite; no column is merged from the
     * old row.
     */
    fun insertDocument(document: Document2) {
        // The count 32 must equal both the number of placeholders and the bind indices 0 to 31.
        // The column list fixes which index goes into which column, and the SELECTs read the same
        // positions, so reordering any one of them alone shifts values into the wrong fields.
        driver.execute(-1983826284, """INSERT OR REPLACE INTO Document (id, originatorUserId, originatorEmail, name, thumbnailUrl, pageCount, created, updated, versionTime, isTemplate, fieldInvites, viewerFieldInvites, freeformInvites, fields, fieldValidators, tools, fieldRoles, viewRoles, routingDetails, parentFolderID, groupID, groupBelneZoID, groupFreeformInviteID, groupName, groupStatus, groupDocsAmount, documentSettings, tags, originatorOrganizationSettings, entityLabels, isBlueprint, rawJson) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 32) {
          bindString(0, document.id)
          bindString(1, document.originatorUserId)
          bindString(2, document.originatorEmail)
          bindString(3, document.name)
          bindString(4, document.thumbnailUrl)
          bindLong(5, document.pageCount)
          bindLong(6, document.created)
          bindLong(7, document.updated)
          bindLong(8, document.versionTime)
          bindBoolean(9, document.isTemplate)
          // Structured values are stored as the strings their adapters produce. The read methods
          // call decode on the same indices, so an adapter for index 10 must read back what it
          // writes here.
          bindString(10, Document2Adapter.fieldInvitesAdapter.encode(document.fieldInvites))
          bindString(11, Document2Adapter.viewerFieldInvitesAdapter.encode(document.viewerFieldInvites))
          bindString(12, Document2Adapter.freeformInvitesAdapter.encode(document.freeformInvites))
          // fields (13) and tools (15) bind NULL when absent instead of encoding anything. This
          // matches the ?.let decode on reads, which returns null for these two.
          bindString(13, document.fields?.let { Document2Adapter.fieldsAdapter.encode(it) })
          bindString(14, Document2Adapter.fieldValidatorsAdapter.encode(document.fieldValidators))
          bindString(15, document.tools?.let { Document2Adapter.toolsAdapter.encode(it) })
          bindString(16, Document2Adapter.fieldRolesAdapter.encode(document.fieldRoles))
          bindString(17, Document2Adapter.viewRolesAdapter.encode(document.viewRoles))
          bindString(18, Document2Adapter.routingDetailsAdapter.encode(document.routingDetails))
          // The group and folder strings at indices 19 to 23 are bound as they are, and null
          // becomes SQL NULL. GroupChildQuery relies on that NULL when it matches with IS.
          bindString(19, document.parentFolderId)
          bindString(20, document.groupId)
          bindString(21, document.groupFieldInviteId)
          bindString(22, document.groupFreeformInviteId)
          bindString(23, document.groupName)
          // A null groupStatus is stored as NULL, and reads decode index 24 only when it is
          // non-null.
          bindString(24, document.groupStatus?.let { Document2Adapter.groupStatusAdapter.encode(it) })
          bindLong(25, document.groupDocsAmount)
          // These adapters always receive non-null values, and their read side uses !!. Each
          // encode must therefore produce a non-null string, or the row will fail to map when read
          // back.
          bindString(26, Document2Adapter.documentSettingsAdapter.encode(document.documentSettings))
          bindString(27, Document2Adapter.tagsAdapter.encode(document.tags))
          bindString(28,
              Document2Adapter.originatorOrganizationSettingsAdapter.encode(document.originatorOrganizationSettings))
          bindString(29, Document2Adapter.entityLabelsAdapter.encode(document.entityLabels))
          bindBoolean(30, document.isBlueprint)
          bindString(31, document.rawJson)
        }
        // Emitting "Document" wakes every listener registered by the Query classes below, so live
        // reads re-run after the write. If the emitted name differed from the one used in
        // addListener, those queries would keep showing stale rows.
        notifyQueries(-1983826284) { emit ->
          emit("Document")
        }
    }

    /**
     * Changes only the name column of the matching row and leaves all other columns as they were.
     * If no row has that id, zero rows change, no error arises, and listeners are still notified.
     */
    fun updateDocumentName(name: String, id: String) {
        // Placeholders bind left to right: name at index 0, id at index 1. Swapping the bind calls
        // would write the id into name and look up the row by its name.
        driver.execute(-999379715, """UPDATE Document SET name = ? WHERE id = ?""", 2) {
          bindString(0, name)
          bindString(1, id)
        }
        notifyQueries(-999379715) { emit ->
          emit("Document")
        }
    }

    /**
     * Removes every row whose id is in the collection; ids with no row are ignored.
     */
    fun deleteDocuments(id: Collection<String>) {
        // createArguments builds one placeholder per element. Three ids give a parenthesised list
        // of three placeholders, bound below at indices 0, 1 and 2 in iteration order.
        val idIndexes = createArguments(count = id.size)
        // The SQL text varies with the size of the collection. No fixed statement identifier is
        // passed; null is given instead.
        driver.execute(null, """DELETE FROM Document WHERE id IN $idIndexes""", id.size) {
          id.forEachIndexed { index, id_ ->
            bindString(index, id_)
          }
        }
        // Listeners on "Document" are notified after the delete, as after every other write here.
        notifyQueries(862490441) { emit ->
          emit("Document")
        }
    }

    /**
     * Deletes every document whose parentFolderID is in the list. Rows with a NULL parentFolderID
     * are never matched, so they survive.
     */
    fun deleteDocumentsInFolder(parentFolderId: Collection<String>) {
        val parentFolderIdIndexes = createArguments(count = parentFolderId.size)
        // The parameter count passed to execute is parentFolderId.size, matching both the
        // placeholder list and the bind loop.
        driver.execute(null, """DELETE FROM Document WHERE parentFolderID IN $parentFolderIdIndexes""",
            parentFolderId.size) {
          parentFolderId.forEachIndexed { index, parentFolderId_ ->
            bindString(index, parentFolderId_)
          }
        }
        // Notifies the same table name as every other write, so folder listings re-run once the
        // rows are gone.
        notifyQueries(-176321641) { emit ->
          emit("Document")
        }
    }

    /**
     * Holds the id collection for getDocumentUpdates. Each execute rebuilds the placeholder list
     * from the collection's current size before binding, so the SQL and the binds always agree.
     */
    private inner class GetDocumentUpdatesQuery<out T : Any>(
        public val id: Collection<String>,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Registers under the same table name that insert, update and delete emit, which is what
         * ties this query to those writes.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("Document", listener = listener)
        }

        /**
         * removeListener must use the same table name as addListener, or the listener would stay
         * attached after removal.
         */
        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("Document", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            // The listener and this SELECT both use "Document", the table that every write here
            // notifies, so these writes refresh this query.
            val idIndexes = createArguments(count = id.size)
            // The SQL changes with id.size, so null is passed as the statement identifier, and
            // id.size is passed as the parameter count.
            return driver.executeQuery(null,
                    """SELECT id, updated FROM Document WHERE id IN $idIndexes""", mapper, id.size) {
              id.forEachIndexed { index, id_ ->
                bindString(index, id_)
              }
            }
        }

        /**
         * The label identifies this query when it is printed.
         */
        override fun toString(): String = "Document.sq:getDocumentUpdates"
    }

    /**
     * Backs getDocument. Its SQL text never changes and has a single placeholder, and execute
     * passes a non-null identifier, unlike the IN-list queries.
     */
    private inner class GetDocumentQuery<out T : Any>(
        public val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Listens on "Document", so insertDocument, updateDocumentName and both deletes all
         * trigger a re-run of this single-row read.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("Document", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("Document", listener = listener)
        }

        /**
         * The column list here defines cursor indices 0 to 31 for the mapper in getDocument.
         * Adding or moving a column needs the same change in the mapper, in the other three
         * SELECTs and in insertDocument.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(-1771905395,
                """SELECT Document.id, Document.originatorUserId, Document.originatorEmail, Document.name, Document.thumbnailUrl, Document.pageCount, Document.created, Document.updated, Document.versionTime, Document.isTemplate, Document.fieldInvites, Document.viewerFieldInvites, Document.freeformInvites, Document.fields, Document.fieldValidators, Document.tools, Document.fieldRoles, Document.viewRoles, Document.routingDetails, Document.parentFolderID, Document.groupID, Document.groupBelneZoID, Document.groupFreeformInviteID, Document.groupName, Document.groupStatus, Document.groupDocsAmount, Document.documentSettings, Document.tags, Document.originatorOrganizationSettings, Document.entityLabels, Document.isBlueprint, Document.rawJson FROM Document WHERE id = ?""", mapper, 1) {
          // The only placeholder, for id, is at index 0.
          bindString(0, id)
        }

        override fun toString(): String = "Document.sq:getDocument"
    }

    /**
     * Backs getDocument2s and selects the full 32-column row for every id in the collection.
     */
    private inner class Document2sQuery<out T : Any>(
        public val id: Collection<String>,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Uses the shared table name, so any document write re-runs this batch read.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("Document", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("Document", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            // One placeholder per id, rebuilt on each execute so the list's length always matches
            // the number of binds.
            val idIndexes = createArguments(count = id.size)
            // The SELECT list is the same as in GetDocumentQuery, so a single positional mapper
            // fits both. The variable SQL text is why null is passed as the identifier.
            return driver.executeQuery(null,
                    """SELECT Document.id, Document.originatorUserId, Document.originatorEmail, Document.name, Document.thumbnailUrl, Document.pageCount, Document.created, Document.updated, Document.versionTime, Document.isTemplate, Document.fieldInvites, Document.viewerFieldInvites, Document.freeformInvites, Document.fields, Document.fieldValidators, Document.tools, Document.fieldRoles, Document.viewRoles, Document.routingDetails, Document.parentFolderID, Document.groupID, Document.groupBelneZoID, Document.groupFreeformInviteID, Document.groupName, Document.groupStatus, Document.groupDocsAmount, Document.documentSettings, Document.tags, Document.originatorOrganizationSettings, Document.entityLabels, Document.isBlueprint, Document.rawJson FROM Document WHERE id IN $idIndexes""", mapper, id.size) {
              // Bind indices follow the collection's iteration order starting at 0, the same as
              // the placeholder order.
              id.forEachIndexed { index, id_ ->
                bindString(index, id_)
              }
            }
        }

        override fun toString(): String = "Document.sq:getDocuments"
    }

    /**
     * Backs getDocumentsFromGroup and accepts a null groupId, which execute handles by switching
     * the operator.
     */
    private inner class GroupChildQuery<out T : Any>(
        public val groupId: String?,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Registered on "Document" like the other reads, so changing a document's group through
         * insertDocument refreshes both the old group's listing and the new one's.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("Document", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("Document", listener = listener)
        }

        // A null group id has to be compared with IS, as "= NULL" never matches.
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(null,
                """SELECT Document.id, Document.originatorUserId, Document.originatorEmail, Document.name, Document.thumbnailUrl, Document.pageCount, Document.created, Document.updated, Document.versionTime, Document.isTemplate, Document.fieldInvites, Document.viewerFieldInvites, Document.freeformInvites, Document.fields, Document.fieldValidators, Document.tools, Document.fieldRoles, Document.viewRoles, Document.routingDetails, Document.parentFolderID, Document.groupID, Document.groupBelneZoID, Document.groupFreeformInviteID, Document.groupName, Document.groupStatus, Document.groupDocsAmount, Document.documentSettings, Document.tags, Document.originatorOrganizationSettings, Document.entityLabels, Document.isBlueprint, Document.rawJson FROM Document WHERE groupID ${if (groupId == null) "IS" else "="} ?""", mapper, 1) {
          // A null groupId binds SQL NULL, which only matches under the IS form chosen above. A
          // non-null value matches through =.
          bindString(0, groupId)
        }

        override fun toString(): String = "Document.sq:getDocumentsFromGroup"
    }

    /**
     * Backs getDocument2sInFolder. Its collection holds parent folder ids, not document ids.
     */
    private inner class Document2sInFolderQuery<out T : Any>(
        public val id: Collection<String>,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * The shared table name means deleteDocumentsInFolder also notifies this query's
         * listeners.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("Document", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("Document", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            // Like the other IN-list queries, the placeholder count is the collection size at the
            // moment of execution.
            val idIndexes = createArguments(count = id.size)
            // It filters on parentFolderID rather than id but returns the same 32 columns in the
            // same order, so the shared positional mapping still applies.
            return driver.executeQuery(null,
                    """SELECT Document.id, Document.originatorUserId, Document.originatorEmail, Document.name, Document.thumbnailUrl, Document.pageCount, Document.created, Document.updated, Document.versionTime, Document.isTemplate, Document.fieldInvites, Document.viewerFieldInvites, Document.freeformInvites, Document.fields, Document.fieldValidators, Document.tools, Document.fieldRoles, Document.viewRoles, Document.routingDetails, Document.parentFolderID, Document.groupID, Document.groupBelneZoID, Document.groupFreeformInviteID, Document.groupName, Document.groupStatus, Document.groupDocsAmount, Document.documentSettings, Document.tags, Document.originatorOrganizationSettings, Document.entityLabels, Document.isBlueprint, Document.rawJson FROM Document WHERE parentFolderID IN $idIndexes""", mapper, id.size) {
              // Each folder id is bound at its index in iteration order, matching the placeholders
              // built just above.
              id.forEachIndexed { index, id_ ->
                bindString(index, id_)
              }
            }
        }

        /**
         * The printed label ends in getDocumentsInFolders even though the public method is
         * getDocument2sInFolder.
         */
        override fun toString(): String = "Document.sq:getDocumentsInFolders"
    }
}
