/*
 * Backs a group screen: it loads a group with its invites, accepts an invite, syncs the group's
 * documents locally and downloads one document. groupInvitesLiveData is the shared state that
 * loadDocuments and loadGroupInvites read, so a group must be loaded first. Downloads skip the
 * network when a local path is stored, and they report success through the update-state live data.
 */
package brivetia

import androidx.lifecycle.MutableLiveData
import androidx.room.EmptyResultSetException
import app.document7.DocumentSyncManager
import app.documents4.DocumentStorage
import app.download.DocumentDownloader
import app.folders3.DocumentRepository
import app.folders3.FolderTypes
import app.navigation.Text2
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import app.util2.singleIoMainTransformer
import app.util2.subscribeSafely
import app.util2.toSingleList
import com.meltadex.app.app.exceptions.DownloadFileException
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app.network.body.GroupWithInvites
import com.meltadex.app.network.response.DownloadDocumentResult
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.d_groups.DocumentForSingleGroup
import io.reactivex.Observable

class DocumentGroupViewModel(
    private val documentRepository: DocumentRepository,
    private val documentGroupManager: DocumentGroupManager,
    private val localDocumentRepository: DocumentDownloader,
    private val localDocumentsRepository: DocumentSyncManager,
    private val meltaDexApiService: MeltaDexApiService,
    private val userRepo: UserRepository
) : BaseViewModel() {

    /**
     * Holds the current group with its invites; invites reads this value, and it stays null until
     * a load sets it.
     */
    private val groupInvitesLiveData = MutableLiveData<GroupWithInvites>()
    private val updateStateLiveData = MutableLiveData<DocumentUpdateState>()

    val invites get() = groupInvitesLiveData.value

    fun getInvitesLiveData(): MutableLiveData<GroupWithInvites> = groupInvitesLiveData

    fun getUpdateStateLiveData(): MutableLiveData<DocumentUpdateState> = updateStateLiveData

    /**
     * Accepts the invite only when both the group id and the invite id are known, and otherwise
     * does nothing; the returned group replaces the live data value.
     */
    fun loadGroupInvites() {
        val groupId = invites?.group?.id
        val inviteId = invites?.intives?.id
        if (groupId != null && inviteId != null) {
            subscribeSingle(documentGroupManager.acceptGroupInvite(groupId, inviteId)) {
                getInvitesLiveData().value = it
            }
        }
    }

    fun loadDocuments(onDocumentsLoaded: (List<DocumentForSingleGroup>) -> Unit) {
        // The result list holds the same document objects as the group, so timestamps set below
        // show in it.
        val listToValidate = ArrayList<DocumentForSingleGroup>()
        invites?.group?.documents?.let(listToValidate::addAll)
        Observable.just(invites?.group?.documents)
            .flatMap { documents ->
                userRepo.loadUserWithDefault().flatMap { user ->
                    Observable.fromIterable(documents).filter { it.id != null }.flatMap {
                        // Each document with an id is fetched from the API and synced locally one
                        // by one, so the local lookup below can find it.
                        meltaDexApiService.getDocument(requireNotNull(it.id))
                    }.flatMap {
                        // Each fetched document is synced into the documents folder under the
                        // current user's id and primary email.
                        localDocumentsRepository.syncDocuments(listOf(it), FolderTypes.documentsFolderName, user.id, user.primaryEmail)
                    }.toSingleList()
                }.map { documents }
            }.map {
                // Documents missing from the local store are dropped from the result
                it.forEach { group ->
                    try {
                        // The row's timestamp is overwritten with the local updated value;
                        // documents without an id keep their timestamp and stay in the list.
                        group.id?.let { documentId ->
                            group.timestamp = documentRepository.getById(documentId).updated
                        }
                    } catch (ignored: EmptyResultSetException) {
                        listToValidate.remove(group)
                    }
                }
                // Returns the seeded list rather than the group's own list, so the two differ only
                // by the removals made above.
                return@map listToValidate
            }.compose(singleIoMainTransformer())
            .subscribeSafely({ onDocumentsLoaded.invoke(it) }, { handleError(it) })
    }

    fun loadGroupByIdentifier(uniqueIdentifier: String) {

        subscribeSingle(documentGroupManager.loadGroupWithInvites(uniqueIdentifier)) {
            getInvitesLiveData().value = it
        }
    }

    fun downloadDocument(document: DocumentForSingleGroup) {
        // A document without an id throws IllegalArgumentException with this message before any
        // work starts.
        val documentId = requireNotNull(document.id) { "documentId is null" }
        val folderName = FolderTypes.documentsFolderName
        val documentPath = DocumentStorage.DocumentPaths.getPdfPath(documentId)
        val documentName = document.documentName.orEmpty()
        subscribeSingle(
            documentRepository
                .findDocument(documentId)
                .map { local -> DocumentPathPresence(local) }
                .flatMapObservable { isDownloaded ->
                    if (isDownloaded) {
                        // A stored non-blank path counts as downloaded, so no network request is
                        // made.
                        Observable.just(true)
                    } else {
                        // Downloads only this id; a failed result throws, ending the stream with
                        // an error instead of emitting false.
                        localDocumentRepository
                            .downloadDocuments(listOf(documentId))
                            .map { downloadResult -> DownloadResultChecker(downloadResult) }
                    }
                }) {
            if (it) {
                // Publishes the document's id, folder, path and name for the observer to open.
                getUpdateStateLiveData().value = DocumentUpdateState(
                    documentId, folderName, documentPath, documentName
                )
            } else {
                postLoadingRequest(Text2.Plain("Document updating..."))
            }
        }
    }

    /**
     * Null, empty or whitespace-only paths such as " " count as not downloaded.
     */
    private object DocumentPathPresence : (DocumentLocal) -> Boolean {
        override fun invoke(local: DocumentLocal): Boolean {
            return !local.documentPath.isNullOrBlank()
        }
    }

    /**
     * Both downloaded and successful must be true; if either is false, it throws
     * DownloadFileException carrying the result's error code.
     */
    private object DownloadResultChecker : (DownloadDocumentResult) -> Boolean {
        override fun invoke(downloadResult: DownloadDocumentResult): Boolean {
            if (!downloadResult.downloaded || !downloadResult.successful) {
                throw DownloadFileException(downloadResult.errorCode)
            } else return true
        }
    }
}
