/*
 * Keeps local document records in DocumentDao and queues blueprint files for upload. A
 * BlueprintDocument is turned into a LocalDocument marked as a blueprint, with empty collections
 * and all-false settings. That record is inserted, and the blueprint's file path is handed to
 * BlueprintUploader. The other methods read, delete or re-store records by id, or change their PDF
 * path.
 */
package doc.storage

import app.path.CommonPath
import storage.entities.document.LocalDocumentSettings
import storage.entities.document.LocalOrganizationSettings

class BlueprintDocumentManager(
    private val documentDao: DocumentDao,
    private val uploader: BlueprintUploader,
) {
    /**
     * All sixteen document settings start false for a new blueprint; each value's meaning comes
     * only from its position in the LocalDocumentSettings constructor.
     */
    private fun defaultFlags() = LocalDocumentSettings(
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
    )

    /**
     * Four false organization settings, also set by position.
     */
    private fun defaultOptions() =
        LocalOrganizationSettings(false, false, false, false)

    /**
     * The thumbnail starts empty, since the file is only queued for upload here; the source path
     * goes to the uploader as the blueprint path instead.
     */
    private fun BlueprintDocument.toBlueprintEntity(): LocalDocument {
        // versionTime reuses updated, and the source JSON is kept in rawJson; the group fields are
        // null with a group count of 0, so the record belongs to no group.
        return LocalDocument(
            id = documentId,
            originatorUserId = userId,
            originatorEmail = ownerEmail,
            name = documentName,
            thumbnailUrl = "",
            pageCount = pageCount,
            created = created,
            updated = updated,
            versionTime = updated,
            isTemplate = false,
            fieldInvites = emptyList(),
            viewerFieldInvites = emptyList(),
            freeformInvites = emptyList(),
            fields = emptyList(),
            fieldValidators = emptyList(),
            tools = emptyList(),
            fieldRoles = emptyList(),
            viewRoles = emptyList(),
            routingDetails = emptyList(),
            parentFolderID = folderId,
            groupID = null,
            groupFieldInviteId = null,
            groupFreeformInviteId = null,
            groupName = null,
            groupState = null,
            groupDocsAmount = 0,
            documentSettings = defaultFlags(),
            tags = emptyList(),
            originatorOrganizationSettings = defaultOptions(),
            entityLabels = emptyList(),
            isBlueprint = true,
            rawJson = jsonData,
            dropdownOptions = emptyList()
        )
    }

    suspend fun deleteDocument(documentId: String) {
        // A single id is wrapped in a list to use the batch delete.
        documentDao.deleteDocuments(listOf(documentId))
    }

    /**
     * Stores the document again under [name] (a blank name keeps the old one); nothing happens
     * when no document with that id is stored.
     */
    suspend fun createDocument(documentId: String, name: String) {
        // Example: with stored name "Plan", passing "  " keeps "Plan", while passing "Site" stores
        // the copy as "Site".
        val document = documentDao.getDocument(documentId) ?: return
        documentDao.insertDocuments(listOf(document.copy(name = name.ifBlank { document.name })))
    }

    suspend fun getDocument(documentId: String): LocalDocument? = documentDao.getDocument(documentId)

    suspend fun updatePdfPath(documentId: String, path: String) {
        documentDao.updatePdfPath(documentId, path)
    }

    suspend fun saveBlueprint(document: BlueprintDocument) {
        // The record is inserted before the upload entry, so it is stored locally by the time the
        // uploader gets the id. Only the blueprint part of CommonPath carries the source path;
        // absolute and relative stay empty, and the entry's updated time matches the record's.
        documentDao.insertDocuments(listOf(document.toBlueprintEntity()))
        uploader.updateOrInsert(
            BlueprintUpload(
                id = document.documentId,
                path = CommonPath(
                    absolute = "",
                    relative = "",
                    blueprint = document.path
                ),
                updated = document.updated
            )
        )
    }
}
