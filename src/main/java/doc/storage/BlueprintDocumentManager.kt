package doc.storage

import app.path.CommonPath
import storage.entities.document.LocalDocumentSettings
import storage.entities.document.LocalOrganizationSettings

class BlueprintDocumentManager(
    private val storage: DocumentDao,
    private val uploader: BlueprintUploader,
) {
    /**
     * Every document setting is off by default.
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

    private fun defaultOptions() =
        LocalOrganizationSettings(false, false, false, false)

    /**
     * The local path starts empty and cachedOnDevice is false, since the file is only queued for
     * upload here; the source path goes to the uploader instead.
     */
    private fun BlueprintDocument.toBlueprintEntity(): LocalDocument {
        return LocalDocument(
            id = documentId,
            originalCreatorId = userId,
            originalCreatorEmail = ownerEmail,
            name = documentName,
            path = "",
            amountPages = pageCount,
            created = created,
            updated = updated,
            fileSyncStatusDate = updated,
            cachedOnDevice = false,
            fields = emptyList(),
            fieldsDateSyncStatus = emptyList(),
            fieldTags = emptyList(),
            eSignEnvelopes = emptyList(),
            attachments = emptyList(),
            hideToolbarHints = emptyList(),
            tags = emptyList(),
            invites = emptyList(),
            customCss = emptyList(),
            esignInviteIds = folderId,
            ownedByOrganizationId = null,
            esignInviteId = null,
            meltaDexPdfUri = null,
            supplementalPdfUri = null,
            parentDocumentId = null,
            syncStatusDate = 0,
            documentSettings = defaultFlags(),
            aeRequests = emptyList(),
            organizationSettings = defaultOptions(),
            kycRequests = emptyList(),
            blueprintDocument = true,
            distributionJson = jsonData,
            blueprints = emptyList()
        )
    }

    suspend fun deleteDocument(documentId: String) {
        storage.deleteDocuments(listOf(documentId))
    }

    suspend fun updatePdfPath(documentId: String, path: String) {
        storage.updatePdfPath(documentId, path)
    }

    /**
     * The row is inserted before the upload is queued, so the document exists locally even if the
     * upload fails; an exception from the insert stops the upload.
     */
    suspend fun saveBlueprint(document: BlueprintDocument) {
        storage.insertDocuments(listOf(document.toBlueprintEntity()))
        uploader.upload(
            BlueprintUpload(
                localId = document.documentId,
                path = CommonPath(
                    name = "",
                    filename = "",
                    path = document.path
                ),
                updated = document.updated
            )
        )
    }
}
