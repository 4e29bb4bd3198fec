/*
 * Creates a document group from one document, stores it locally, and returns the group's document
 * ids. invoke first sends the group name through addRecipient and takes the returned unique id as
 * the group id. It then loads that group's details to write a group record and a loaded document
 * entry into local storage. Only after that does it wait on the consent service for a refreshed,
 * loaded copy of the group. The calls run strictly in this order, each suspending until it
 * finishes.
 */
package app.docgroup

import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.document8.DocumentListItem
import app.documentgroup2.DocInfo
import app.folder.DocumentEditApi
import mz.LocalDocumentGroupState
import mz.LocalLoadingStatus
import doc.storage.DocumentGroupRecord
import doc.storage.DocumentPageDao
import doc.storage.EditorRoleDao
import doc.storage.LocalDocumentEntity
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import network.models.DocGroupCreationBody

class DocumentGroupCreationUseCase constructor(
    private val api: DocumentEditApi,
    private val consentService: ConsentService,
    private val documentPageDao: DocumentPageDao,
    private val editorRoleDao: EditorRoleDao
) {

    /**
     * Waits for the first Loaded result from a forced refresh of the metadata and PDF formats;
     * results of other types are skipped, and a failed result is rethrown by getOrThrow, which
     * ends the wait.
     */
    private suspend fun fetchDocumentsFromDocGroup(
        groupId: String
    ): DocumentListItem.DocumentGroup =
        consentService
            .observeUpdates(
                userId = groupId,
                formats = listOf(ExportFormat.METADATA, ExportFormat.PDF),
                forceRefresh = true,
            )
            .map { it.getOrThrow() }
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group }
            .first()

    // Stores the new group locally, both as a loaded document entry and as a group record.
    private suspend fun fetchDownloadedDocGroup(documentId: String, folderId: String) {
        val details = api.getDocumentDetails(documentId)
        val document = LocalDocumentEntity(
            id = details.id,
            updated = details.updated,
            recentlyUsed = details.updated,
            folderID = folderId,
            type = LocalDocumentEntity.Type.DOCUMENT_GROUP,
            loadingStatus = LocalLoadingStatus.LOADED
        )
        val containedDocuments = details.documents.map { DocInfo(it.id, it.updated) }
        // thumbnailUrl comes from the first contained document, so an empty documents list throws
        // NoSuchElementException here.
        val documentGroup = DocumentGroupRecord(
            id = details.id,
            folderId = folderId,
            name = details.name,
            thumbnailUrl = details.documents.first().thumbnail.medium,
            groupStatus = LocalDocumentGroupState.UNKNOWN,
            ownerEmail = details.owner.email,
            created = details.created,
            updated = details.updated,
            documents = containedDocuments,
            inviteId = null,
            freeformInviteId = null,
            invites = emptyList(),
            template = false,
            freeformInvites = emptyList(),
            entityLabels = emptyList()
        )

        editorRoleDao.insertRoles(listOf(documentGroup))
        documentPageDao.insertPages(listOf(document))
    }

    suspend operator fun invoke(
        documentId: String,
        groupName: String,
        folderId: String
    ): GroupSummary {
        val groupId = api.addRecipient(
            id = documentId,
            params = DocGroupCreationBody(groupName)
        ).uniqueId

        // Local records are written before the fetch below, so they stay stored even if that fetch
        // throws.
        fetchDownloadedDocGroup(groupId, folderId)

        val group = fetchDocumentsFromDocGroup(groupId)
        // name receives the group id, and documentIds keep the order returned by getDocuments.
        return GroupSummary(
            name = group.id,
            documentIds = group.getDocuments().map { it.id }
        )
    }

    class GroupSummary(
        val name: String,
        val documentIds: List<String>
    )
}
