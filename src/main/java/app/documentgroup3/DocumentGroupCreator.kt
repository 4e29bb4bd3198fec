/*
 * Bridges a suspending group-creation use case to Rx callers. The use case result is wrapped in a
 * Single and mapped to a DocumentGroupResult. create puts the group in the documents root folder.
 * createFromTemplates first reads a group id from the metadata sync state of the first document,
 * then chains into create.
 */
package app.documentgroup3

import app.common.toSingle
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.docgroup.DocumentGroupCreationUseCase
import app.folders3.DocumentId
import app.folders3.FolderTypes
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class DocumentGroupCreator(
    private val documentService: ConsentService,
    private val groupService: DocumentGroupCreationUseCase,
) {

    /**
     * Создаёт группу документов в корневой папке документов.
     */
    fun create(
        userId: String,
        groupName: String,
    ): Single<DocumentGroupResult> = rxSingle {
        // rxSingle runs the suspending use case in a coroutine, and DocumentGroupMapper then
        // converts its GroupSummary.
        return@rxSingle groupService(
            documentId = userId,
            groupName = groupName,
            folderId = FolderTypes.getDocumentsFolderName(),
        )
    }.map(DocumentGroupMapper)

    /**
     * Создаёт группу документов по id группы,
     * полученному из метаданных первого документа.
     */
    fun createFromTemplates(
        documents: List<DocumentId>,
        userId: String,
    ): Single<DocumentGroupResult> = getDocGroupTemplateId(documents)
        .flatMap { id -> create(id, userId) }

    /**
     * Only Failed sync states pass the filter, because their error carries the group info. The
     * metadata sync is observed without a forced refresh. An empty list throws on first(), and a
     * null group id fails the Single.
     */
    private fun getDocGroupTemplateId(
        documents: List<DocumentId>
    ): Single<String> = documentService.observeSyncState(
        userId = documents.first().value,
        formats = listOf(ExportFormat.METADATA),
        forceRefresh = false
    ).unpackResult()
        .filterIsInstance<SyncState.Failed>()
        .map { requireNotNull(it.error.documentGroupInfo?.docGroupId) { "Document group id is null" } }
        .toSingle()

    /**
     * Результат создания группы документов.
     */
    class DocumentGroupResult(
        val name: String,
        val documents: List<DocumentId>
    )
}
