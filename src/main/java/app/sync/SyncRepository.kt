/*
 * Coordinates server calls through MeltaDexApiService with the app's local stores for documents,
 * folders and signing invites, exposing each operation as an RxJava stream. Most flows run a
 * server request first and update local storage only once it emits. Examples are creating a folder
 * and then inserting it locally, or moving documents and then deleting their local copies. Local
 * deletions go through documentSyncManager.deleteDocuments, keyed by the id of the user that
 * userAccount.getUser() resolves. Suspend functions and Flows are bridged into Rx with rxSingle
 * and asObservable. The repository keeps no mutable state of its own beyond its injected
 * dependencies.
 */
package app.sync

import app.account.UserAccount
import app.docgroup.DocEntityManager
import app.document7.DocumentSyncManager
import app.documents.DocumentStatus
import app.folders3.DocumentId
import app.folders3.DocumentIdLists
import app.folders3.DocumentRepository
import app.invites.InviteStatusSource
import app.media.ResourceDispatcher
import app.network.api.MeltaDexApiService
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.signing.Invite
import app.docgroup.DocumentCacheStore
import app.storage.FolderStore
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.IdResponse
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.folders.CreateFolderResponse
import com.meltadex.network.responses.folders.Folder
import com.meltadex.network.responses.user.User
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SyncRepository : KoinComponent {

    /**
     * Each dependency is resolved lazily through Koin on first access, so a missing definition
     * surfaces at the first call that uses it, not when the repository is constructed.
     */
    private val apiService: MeltaDexApiService by inject()
    private val documentCache: DocumentCacheStore by inject()
    private val folderStore: FolderStore by inject()
    private val consentService: ConsentService by inject()
    private val inviteStatusSource: InviteStatusSource by inject()
    private val dispatcher: ResourceDispatcher by inject()
    internal val documentSyncManager: DocumentSyncManager by inject()
    internal val docEntityManager: DocEntityManager by inject()
    internal val documentStorage: app.documents4.DocumentStorage by inject()
    private val userAccount: UserAccount by inject()
    private val localDocuments: DocumentRepository by inject()
    /**
     * This is a different FolderStore type from folderStore above; only the folder sync's clear
     * and flush go through it.
     */
    private val folderEntries: app.folderentries.FolderStore by inject()
    private val fileDownloader: app.download.DocumentDownloader by inject()

    // <editor-fold  desc="SIGNER">
    fun unInviteBeforeRemovalSDL(
        documentId: String,
        email: String
    ): Observable<Boolean> = apiService.cancelInvite(documentId).flatMap {
        // After each emission of the first cancelInvite, this watches the document's metadata sync
        // state. Only Failed states pass the filter, and every other state is dropped. If the sync
        // never fails, this step emits nothing.
        consentService.observeSyncState(documentId, listOf(ExportFormat.METADATA), false)
            .unpackResult()
            .filterIsInstance<SyncState.Failed>()
            .asObservable()
            .flatMap(UnInviteBeforeRemovalMapper(this@SyncRepository, email))
    }

    /**
     * The signer is built from the failure's owner email and id. getStatuses is a suspend call
     * wrapped in rxSingle, so it runs anew for each Failed state when subscribed. The resulting
     * status list is handed to the check below.
     */
    private fun UnInviteBeforeRemovalMapper(
        repo: SyncRepository,
        email: String
    ) = { state: SyncState.Failed ->
        val signer = Invite.Signer(state.error.ownerEmail, state.error.id)
        val statuses = rxSingle { repo.inviteStatusSource.getStatuses(signer, email) }
        val function = UnInviteCheckMapper(signer, email, repo)
        statuses.flatMapObservable(function)
    }

    // Cancels the invite only when the signer is the given user and the document still waits for others
    private fun UnInviteCheckMapper(
        signer: Invite.Signer,
        email: String,
        repo: SyncRepository
    ) = { statuses: List<DocumentStatus> ->
        val waitingForOthers = statuses.contains(DocumentStatus.WAITING_FOR_OTHERS)
        val stillWaitingForOthers = statuses.contains(DocumentStatus.WAITING_FOR_OTHERS)
        val isSameSigner = signer.email == email
        if (!stillWaitingForOthers && !waitingForOthers || !isSameSigner) {
            // The condition groups as (neither check true) or (not same signer). For example,
            // statuses [WAITING_FOR_OTHERS] with a matching email reach the else branch, while a
            // non-matching email emits true without another server call.
            Observable.just(true)
        } else {
            repo.apiService.cancelInvite(signer.documentId)
        }
    }

    // <editor-fold  desc="DELETE">
    fun removeDocuments(
        documents: Observable<List<DocumentLocal>>,
        whenEmpty: Observable<Unit>,
        unShareDocuments: Boolean
    ): Observable<Unit> = documents.flatMap { list: List<DocumentLocal> ->
        if (list.isEmpty()) whenEmpty else if (unShareDocuments) unShare(list) else Observable.just(Unit)
    }

    /**
     * The current user is resolved first; its id, the documents' ids and folderId are then passed
     * to documentSyncManager.deleteDocuments. The stream emits whatever that call emits.
     */
    fun sendFolderDocuments(
        documents: List<DocumentLocal>,
        folderId: String
    ): Observable<Unit> {
        return userAccount.getUser()
            .flatMapObservable(DocumentListSender(this@SyncRepository, documents, folderId))
    }

    /**
     * This is written as a lambda so it can go straight into flatMapObservable; it captures
     * documents and folderId and receives the user from the Single.
     */
    private fun DocumentListSender(
        repo: SyncRepository,
        documents: List<DocumentLocal>,
        folderId: String
    ) = { user: User ->
        repo.documentSyncManager
            .deleteDocuments(
                DocumentIdLists.toDocumentIds(
                    documents.map { it.id }
                ), folderId, user.id
            )
    }

    /**
     * removeDocuments sends empty lists to whenEmpty, so this is reached only with at least one
     * document.
     */
    private fun unShare(
        documents: List<DocumentLocal>
    ): Observable<Unit> {
        // concatMap handles documents one at a time in list order, and each cancelInvite starts
        // only after the previous document's stream completes.
        return userAccount.getUser()
            .flatMapObservable { user: User ->
                Observable
                    .fromIterable(documents)
                    .concatMap(
                        DocumentRemovalStep(
                            this@SyncRepository,
                            user.id
                        )
                    )
            }
    }

    private fun DocumentRemovalStep(
        repo: SyncRepository,
        targetId: String
    ) = { local: DocumentLocal ->
        if (shouldEvict(targetId, local)) {
            // Each Boolean from cancelInvite is mapped to Unit, so the stream type matches the
            // skip branch.
            repo.apiService.cancelInvite(local.id)
                .map { _: Boolean -> }
        } else {
            // Documents that shouldEvict rejects still emit one Unit, so every document
            // contributes to the output.
            Observable.just(Unit)
        }
    }

    // <editor-fold  desc="SYNC FOLDERS">
    /**
     * Runs the folder store's full folder sync; with force the stored folders are cleared first.
     */
    fun syncFolders(force: Boolean): Observable<Unit> =
        (if (force) folderEntries.clear() else Observable.just(Unit)).flatMap { folderEntries.flush() }

    /**
     * Refreshes the stored content of the user's folder [folderName] from the server; with force
     * the stored folders are dropped first (see [syncFolders]).
     */
    @Suppress("UNUSED_PARAMETER")
    fun deleteUserFolder(folderName: String, force: Boolean): Observable<Unit> = syncFolders(force)

    // <editor-fold  desc="CREATE FOLDER">
    fun createFolder(
        folder: Folder,
        parentFolderId: String
    ): Observable<String> {
        // The server creates the folder first; the local insert runs only after the response and
        // always uses sortOrder 0. If the insert throws, the error propagates and no id is
        // emitted, although the server folder already exists.
        return apiService.createFolder(folder.name, parentFolderId)
            .flatMap { response: CreateFolderResponse ->
                rxSingle { folderStore.insertFolder(response.id, folder.name, parentFolderId, 0) }
                    .flatMap { _: Unit -> Single.just(response.id) }
            }
            .toObservable()
    }

    fun createFolder(
        folderName: String,
        parentFolderId: String,
        sortOrder: Int
    ): Single<String> {
        // This follows the same server-then-local path as the overload above, but uses the
        // createFolderUser endpoint, returns a Single and stores the caller's sortOrder.
        return apiService.createFolderUser(folderName, parentFolderId)
            .flatMap(IdResponseMapper(this@SyncRepository, folderName, parentFolderId, sortOrder))
    }

    private fun IdResponseMapper(
        repo: SyncRepository,
        folderName: String,
        parentFolderId: String,
        sortOrder: Int
    ) = { response: IdResponse ->
        rxSingle {
            repo.folderStore.insertFolder(response.id, folderName, parentFolderId, sortOrder)
        }.map { response.id }
    }

    fun getFolderDocuments(folderId: String): Single<List<Document>> {
        // The first folder getFolder emits, or its error, becomes this Single.
        return apiService.getFolder(folderId).firstOrError()
            .map { folder: Folder -> folder.documents }
    }

    // <editor-fold  desc="DOCUMENT">
    /**
     * Loads the document from the server and stores it in folderId. Without overwriteExisting a
     * stored copy, when there is one, is emitted instead.
     */
    fun fetchDocument(
        documentId: String,
        folderId: String,
        overwriteExisting: Boolean
    ): Observable<DocumentLocal> {
        // Building remote here starts no work; the user lookup and server fetch run only when
        // something subscribes to it.
        val remote = userAccount.getUser().flatMapObservable { user: User ->
            apiService.getDocument(documentId).flatMap { document: Document ->
                documentSyncManager.saveDocument(document, folderId, user.id, user.primaryEmail)
            }
        }
        if (overwriteExisting) return remote
        // The stored copy is tried first. On any error from that lookup, onErrorResumeNext
        // subscribes to remote, which fetches and saves the document.
        return localDocuments.findById(documentId).toObservable().onErrorResumeNext(remote)
    }

    /**
     * The lookup is by the plain string inside the DocumentId wrapper.
     */
    fun findDocumentLocal(documentId: DocumentId): Single<DocumentLocal> =
        localDocuments.findById(documentId.value)

    /**
     * Loads the document from the server and stores it in folderId, replacing a stored copy, then
     * downloads its file; emits the stored document with the file's state.
     */
    fun downloadDocument(documentId: String, folderId: String): Observable<DocumentLocal> =
        fetchDocument(documentId, folderId, overwriteExisting = true)
            .concatMap { fileDownloader.downloadDocuments(listOf(documentId)) }
            .concatMapSingle { localDocuments.findById(documentId) }

    // <editor-fold  desc="MOVE">
    fun moveDocumentsToFolder(
        folderId: String,
        documentIds: List<String>
    ): Observable<Boolean> = apiService.moveDocuments(folderId, documentIds)

    /**
     * Moves the documents from folderId to targetFolderId on the server, then deletes their local
     * copies from folderId.
     */
    fun deleteOwnedDocuments(
        folderId: String,
        targetFolderId: String,
        documentIds: List<String>
    ): Completable {
        // Every emission of moveDocuments triggers the user lookup and local deletion, whatever
        // Boolean value it carries. An error from the move stops the chain before anything is
        // deleted, and ignoreElements turns the result into completion or that error.
        return apiService.moveDocuments(targetFolderId, documentIds)
            .flatMap { userAccount.getUser().toObservable() }
            .flatMap { user: User ->
                documentSyncManager.deleteDocuments(DocumentIdLists.toDocumentIds(documentIds), folderId, user.id)
            }
            .ignoreElements()
    }

    /**
     * Deletes the local copies of the documents in folderId on this device only; the server is
     * not asked.
     */
    fun deleteFilesPermanentlyOnDevice(documentIds: List<String>, folderId: String): Completable {
        // The user is resolved only for its id, which deleteDocuments needs together with
        // folderId.
        return userAccount.getUser().toObservable()
            .flatMap { user: User ->
                documentSyncManager.deleteDocuments(DocumentIdLists.toDocumentIds(documentIds), folderId, user.id)
            }
            .ignoreElements()
    }

    companion object {
        /**
         * True when the document belongs to a user other than target and its signingStatus is one
         * of the two waiting strings. For example, userId a, target b and "Waiting for me" gives
         * true, but the same status with userId b gives false.
         */
        private fun shouldEvict(
            target: String,
            local: DocumentLocal
        ): Boolean =
            (local.userId != target) && (local.signingStatus == "Waiting for others" || local.signingStatus == "Waiting for me")
    }
}
