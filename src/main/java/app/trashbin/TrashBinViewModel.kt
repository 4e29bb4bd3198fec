/*
 * Runs the trash bin actions, passing each Completable or Single to the runCompletable or
 * runSingle helpers with a loading message and, on success, posting the affected ids to
 * trashedItems. Permanent deletes go through the doc-group use case or the document repository,
 * emptying goes through the trash emptier, and restoring goes through grouped document names and
 * then removeDocuments.
 */
package app.trashbin

import actions.usecases.DeletePermanentlyDocGroupUseCase
import androidx.lifecycle.MutableLiveData
import app.dialog2.SystemFolderViewModel
import document3.DocumentContent
import app.document7.TrashBinEmptier
import app.documents3.AppLifecycle
import app.events2.DocumentRestoredFromTrashBin
import app.folders2.SystemFolderSettings
import app.folders3.DocumentIdLists
import app.folders3.FolderTypes
import app.navigation.Text2 as Text
import com.meltadex.android.R
import kotlinx.coroutines.rx2.rxCompletable

class TrashBinViewModel(
    private val ownerId: String,
    settings: SystemFolderSettings,
    private val trashBinService: AppLifecycle,
    private val documentsService: TrashBinEmptier,
    private val docGroupRepository: DeletePermanentlyDocGroupUseCase
) : SystemFolderViewModel(ownerId, settings) {

    /**
     * Carries the ids handled by the latest successful action; emptyTrash posts an empty list
     * because it has no ids of its own.
     */
    val trashedItems = MutableLiveData<List<String>>()
    fun deleteDocGroupPermanently(docGroupId: String) {
        runCompletable(
            onRequest = rxCompletable {
                // Wrapping the use case in rxCompletable defers the call until the Completable is
                // subscribed.
                docGroupRepository(docGroupId)
            },
            onResult = {
                trashedItems.value = listOf(docGroupId)
            },
            loadingMessage = Text.StringRes(R.string.trash_bin_delete_docs_loading_message)
        )
    }

    fun deleteDocs(documentIds: List<String>, loadingTitle: String) {
        // An empty list returns at once, so no request runs and trashedItems keeps its value.
        if (documentIds.isEmpty()) {
            return
        }
        runCompletable(
            onRequest = getDocumentRepository().deleteDocuments(ownerId, documentIds),
            onResult = {
                trashedItems.value = documentIds
            },
            loadingMessage = Text.Literal(loadingTitle)
        )
    }

    fun emptyTrash() {
        runCompletable(
            onRequest = documentsService.emptyTrashBin(),
            onResult = {
                trashedItems.value = emptyList()
            },
            loadingMessage = Text.StringRes(R.string.trash_bin_delete_docs_loading_message)
        )
    }

    fun restoreDocs(docs: List<DocumentContent>, loadingTitle: String) {
        // The ids from groupedDocumentNames drive removeDocuments and are mapped back as the
        // result, so trashedItems gets exactly those ids; one restore event per folder is
        // published on every success.
        runSingle(
            onRequest = documentsService.groupedDocumentNames(docs).flatMap { documentIds ->
                trashBinService.removeDocuments(ownerId, DocumentIdLists.toDocumentIds(documentIds)).map { documentIds }
            },
            onResult = {
                trashedItems.value = it
                publishEvents(listOf(
                    DocumentRestoredFromTrashBin(FolderTypes.getDocumentsFolderName()),
                    DocumentRestoredFromTrashBin(FolderTypes.getTemplatesFolderName())))
            },
            loadingMessage = Text.Literal(loadingTitle)
        )
    }

    /**
     * Sends all ids to moveDocuments under the folder name of the one document passed: its
     * isTemplate flag picks the templates folder, otherwise the documents folder.
     */
    fun deleteDocsByRole(documentIds: List<String>,
                         loadingTitle: String,
                         document: DocumentContent
    ) = moveDocuments(documentIds, loadingTitle, document.titleFor())

    private fun DocumentContent.titleFor() = if (isTemplate) {
        FolderTypes.getTemplatesFolderName()
    } else {
        FolderTypes.getDocumentsFolderName()
    }
}
