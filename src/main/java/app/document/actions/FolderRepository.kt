package app.document.actions

import app.editor.sync.TaskStatusFacade
import app.folders3.DocumentId
import app.pages2.PageRepository
import io.reactivex.Single
import rg.DocumentName

class FolderRepository(
    private val api: TaskStatusFacade,
    private val preferences: PageRepository
) {

    fun loadFolders(folders: List<DocumentId>) : Single<PreparationResult> {

        // Throws NoSuchElementException on an empty list; only the first id decides cache versus
        // network, though all ids are deleted.
        val documentId = folders.first().value

        // Order matters: all tasks are marked in progress and stored documents removed before the
        // existence check runs.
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

        // Name pairs the id with the current time in milliseconds.
        val documentName = DocumentName(
            time = System.currentTimeMillis(),
            uid = id
        )

        return api
            .getTimestamp(documentName)
            .map(PreparationResult::Prepared)
    }

    private fun loadFolderFromCache(id: String) : Single<PreparationResult> {

        // Progress is stamped with the current time and the result is always Skipped.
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
