/*
 * Prepares a batch of documents for editing in one strict sequence: mark every task in progress,
 * delete the listed documents from the page repository, then ask whether the first id already
 * exists. An existing id has its progress timestamp refreshed and yields Skipped. A new id gets a
 * fresh in-progress session record and yields Prepared with that record's timestamp result.
 */
package app.document.actions

import app.editor.sync.TaskStatusFacade
import app.folders3.DocumentId
import app.pages2.PageRepository
import com.meltadex.app.data.entity.DocumentLocal
import io.reactivex.Single
import document.DocumentStatus
import documents.DocumentName
import model.SessionProgression

class FolderRepository(
    private val api: TaskStatusFacade,
    private val preferences: PageRepository
) {

    fun loadFolders(folders: List<DocumentId>) : Single<PreparationResult> {

        // first() throws on an empty list before anything is subscribed. Only this id decides the
        // branch; the other ids are only deleted.
        val documentId = folders.first().value

        return api
            .markAllInProgress()
            .andThen(
                preferences.deleteDocuments(folders.map(DocumentId::value))
            )
            .andThen(api.existsFor(documentId))
            .flatMap {
                if (it) {
                    loadFolderFromCache(documentId)
                } else {
                    loadFolderFromNetwork(documentId)
                }
            }
    }

    private fun loadFolderFromNetwork(id: String) : Single<PreparationResult> {

        // Name pairs the id with the current time in milliseconds; a document made on this device
        // (its id starts with NEW_DOC_PREFIX) opens a CREATED session, any other an UPDATED one.
        val documentName = DocumentName(
            recordId = 0L,
            documentId = id,
            updatedTimestamp = System.currentTimeMillis(),
            name = null,
            overallStatus = if (id.startsWith(DocumentLocal.NEW_DOC_PREFIX)) DocumentStatus.CREATED else DocumentStatus.UPDATED,
            progression = SessionProgression.IN_PROGRESS
        )

        // Whatever getTimestamp emits is wrapped in Prepared.
        return api
            .getTimestamp(documentName)
            .map(PreparationResult::Prepared)
    }

    private fun loadFolderFromCache(id: String) : Single<PreparationResult> {

        // Read when the existence check resolves, so the timestamp marks the moment of the
        // refresh.
        val timestamp = System.currentTimeMillis()

        return api
            .updateProgress(id, timestamp)
            .andThen(
                Single.just(
                    PreparationResult.Skipped
                )
            )
    }
}
