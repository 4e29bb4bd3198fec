/*
 * Turns a pending document-group id into an editor navigation result. prepareEditor runs the steps
 * in order: it fetches the group data from the API, rejects canceled or declined invites, makes
 * sure the group's documents are available, looks them up to pick an editing or viewing mode, and
 * opens a folder flow whose route is wrapped in EditorResult.NavigateToRoute. SdlSyncConfig
 * decides how documents are made available: either a pending-download check followed by a
 * download, or waiting on consent sync states. A private StillDownloadingException carries the
 * still-downloading case through the Rx chain, and prepareEditor turns it into a message result
 * instead of an error.
 */
package app.requirement

import app.abtest.SdlSyncConfig
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.document.actions.DocumentOpener
import app.document.actions.NotificationTarget
import app.document.actions.TargetKind
import app.download.DocumentDownloader
import app.download.DownloadState
import app.errors2.ErrorWrapper
import app.folders3.DocumentRepository
import app.folders3.toDocumentIds
import app.network.api.MeltaDexApiService
import com.meltadex.app_routes.AppRoute
import com.meltadex.network.responses.d_groups.DocumentGroupInviteState
import com.meltadex.network.responses.d_groups.PendingGroupData
import document2.HighlightRepository
import errors.DocumentGroupInviteCanceledError
import errors.DocumentGroupInviteDataNotFoundError
import errors.DocumentGroupInviteDeclinedError
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.rx2.asObservable

class DocumentGroupEditorPreparationManager(
    private val documentApi: MeltaDexApiService,
    private val documentSource: DocumentRepository,
    private val documentDownloader: DocumentDownloader,
    private val folderRepository: DocumentOpener,
    private val highlightRepository: HighlightRepository,
    private val consentService: ConsentService,
) {

    /**
     * Passes the data through unchanged for every state except CANCELED and DECLINED, which fail
     * the chain with their own errors.
     */
    private fun checkInviteState(data: PendingGroupData): PendingGroupData =
        when (data.state) {
            DocumentGroupInviteState.CANCELED -> throw DocumentGroupInviteCanceledError()
            DocumentGroupInviteState.DECLINED -> throw DocumentGroupInviteDeclinedError()
            else -> data
        }

    /**
     * Errors other than StillDownloadingException still reach the subscriber as errors, such as
     * the canceled, declined or missing-data errors or a null document id. For example, a group
     * whose only document is in DownloadState.pendingNames yields ShowDocStillDownloadingMessage.
     */
    fun prepareEditor(groupId: String): Single<out EditorResult> =
        fetchPendingGroup(groupId)
            .map(::checkInviteState)
            .flatMap { data ->
                val documentIds = data.documents?.map {
                    // A null id fails the whole chain with IllegalArgumentException, while a null
                    // documents list is treated as an empty group.
                    requireNotNull(it.id) { "Document inside of group arrived with null id!" }
                } ?: emptyList()
                // A null or empty inviteId both count as no invite, and this flag later becomes
                // the editable flag of EditMode.
                val hasInvite = !data.inviteId.isNullOrEmpty()
                // The ids and invite flag go forward as a pair only after loading completes, so a
                // loading failure skips editor data creation.
                loadDocuments(documentIds)
                    .andThen(Single.just(documentIds to hasInvite))
            }
            .flatMap { (documentIds, hasInvite) ->
                createEditorData(documentIds, hasInvite)
            }
            .flatMap(::prepareResult)
            .onErrorResumeNext {
                if (it is StillDownloadingException) {
                    Single.just(EditorResult.ShowDocStillDownloadingMessage)
                } else {
                    Single.error(it)
                }
            }

    /**
     * Only the first emission of the API stream is used, and an empty stream fails with
     * NoSuchElementException.
     */
    private fun fetchPendingGroup(groupId: String): Single<PendingGroupData> =
        documentApi.getPendingGroupInfo(groupId).firstOrError()
            .map { info ->
                info.data ?: throw DocumentGroupInviteDataNotFoundError()
            }

    private fun loadDocuments(documentIds: List<String>): Completable =
        if (SdlSyncConfig.isEnabled()) {
            // The pending check runs first, so a document still in progress stops the chain before
            // any download starts.
            documentsAreLoaded(documentIds)
                .andThen(downloadDocuments(documentIds))
        } else {
            downloadDocumentsIfNeedSDL(documentIds)
        }

    /**
     * Fails with [StillDownloadingException] when any of the given documents
     * is still pending download.
     */
    private fun documentsAreLoaded(documentIds: List<String>): Completable =
        Single.fromCallable {
            // The result is true when any pending name matches one of the ids, which makes the
            // Completable fail; fromCallable reads the names at subscription time.
            DownloadState.pendingNames
                .any { pendingDocument -> pendingDocument in documentIds }
        }.flatMapCompletable { areLoaded ->
            if (areLoaded) {
                Completable.error(StillDownloadingException())
            } else {
                Completable.complete()
            }
        }

    /**
     * Emitted download items are discarded and only completion or error matters; an empty list
     * never calls the downloader.
     */
    private fun downloadDocuments(documentIds: List<String>): Completable =
        if (documentIds.isNotEmpty()) {
            documentDownloader.downloadDocuments(documentIds)
                .ignoreElements()
        } else {
            Completable.complete()
        }

    /** Completes once each document has emitted one matching sync state. */
    private fun downloadDocumentsIfNeedSDL(documentIds: List<String>): Completable {
        val exportFormats = listOf(ExportFormat.PDF, ExportFormat.METADATA)
        // Each per-document flow ends after its first SyncState.Failed, and other sync states are
        // filtered out.
        val observeExport = { id: String ->
            consentService.observeSyncState(
                userId = id,
                formats = exportFormats,
                forceRefresh = false,
            ).unpackResult()
                .filterIsInstance<SyncState.Failed>()
                .take(1)
        }
        // The merged flow completes only after every per-document flow has ended, and with no ids
        // it completes at once.
        return merge(*documentIds.map(observeExport).toTypedArray())
            .asObservable(Dispatchers.IO)
            .toList()
            .ignoreElement()
    }

    /**
     * Mode is EditMode when at least one found document has signingStatus "Waiting for me",
     * otherwise Viewing. The documents list comes from the requested ids, not from what findByIds
     * returned.
     */
    private fun createEditorData(documentIds: List<String>, hasInvite: Boolean): Single<EditorData> =
        documentSource.findByIds(documentIds)
            .map { documents ->
                EditorData(
                    mode = if (documents.any { it.signingStatus == "Waiting for me" }) {
                        EditorMode.EditMode(editable = hasInvite)
                    } else {
                        EditorMode.Viewing
                    },
                    documents = documentIds.map { documentId ->
                        DocumentId(documentId)
                    },
                )
            }

    /**
     * In edit mode highlights are removed first, and the edit flow opens only after that
     * Completable succeeds.
     */
    private fun prepareResult(data: EditorData): Single<EditorResult> =
        when (val mode = data.mode) {
            is EditorMode.Viewing ->
                viewAllFolderDocuments(
                    documentIds = data.documents.map { document ->
                        document.documentId
                    },
                )

            is EditorMode.EditMode ->
                clearInlineInviteIfNeeded(
                    documentIds = data.documents.map { document ->
                        document.documentId
                    }
                ).andThen(
                    editFolderDocuments(
                        documentIds = data.documents.map { document ->
                            document.documentId
                        },
                        isRequester = mode.editable,
                    )
                )
        }.map(EditorResult::NavigateToRoute)

    private fun viewAllFolderDocuments(documentIds: List<String>): Single<out AppRoute> =
        folderRepository.openFlow(
            target = NotificationTarget.TypedListTarget(
                items = documentIds.toDocumentIds(),
                type = TargetKind.FOLDER,
            ),
        )

    /**
     * The editable flag from EditMode is passed as notify, with flag fixed to false, whereas
     * viewing uses a TypedListTarget without either.
     */
    private fun editFolderDocuments(documentIds: List<String>, isRequester: Boolean): Single<out AppRoute> =
        folderRepository.openFlow(
            target = NotificationTarget.TypedTarget(
                items = documentIds.toDocumentIds(),
                flag = false,
                notify = isRequester,
                type = TargetKind.FOLDER,
            ),
        )

    private fun clearInlineInviteIfNeeded(documentIds: List<String>): Completable =
        highlightRepository.unhighlightDocuments(documentIds = documentIds)

    private class DocumentId(val documentId: String)

    private class EditorData(
        val mode: EditorMode,
        val documents: List<DocumentId>,
    )

    private sealed interface EditorMode {
        class EditMode(
            val editable: Boolean,
        ) : EditorMode

        data object Viewing : EditorMode
    }

    /**
     * Extends ErrorWrapper so it can travel through Rx error channels, where prepareEditor
     * recognizes it by type.
     */
    private class StillDownloadingException : ErrorWrapper()
}
