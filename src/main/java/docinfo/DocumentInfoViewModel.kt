/*
 * Backs a document-info screen. On creation it separately loads the document for the header, its
 * attachments and its signer invites, and publishes each through LiveData fields. Every load goes
 * through loadDocument, which chooses on each call between a repository fetch, whose errors are
 * wrapped as ContentFetchException, and a consent sync-state path. getDocument returns the cached
 * document or fetches it synchronously. loadHistory and openIntent run only when called from
 * outside.
 */
package docinfo

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.abtest.SdlSyncConfig
import app.common.toSingle
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.dialog2.CreationMode
import app.document7.AttachmentViewDetails
import app.document7.FileShareManager
import app.documents.DocumentItem
import app.documents.list.DocumentStateMapper
import app.folder.presentation.EntityToPresentationMapper
import app.folders3.DocumentRepository
import selrobex.resolveInviteState
import app.mapping.DocumentLocalMapper
import app.navigation.Text2
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import app.signer.DocumentInfoSignerItem
import com.meltadex.app.screen_doc_info.history_block.HistoryEventDocumentInfo as HistoryEvent2
import com.meltadex.app.view.DocumentEntity
import com.meltadex.app_core.mvvm.BaseViewModel
import document.mapping.DocumentMapper
import document3.DocumentContent
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.rx2.rxSingle
import java.util.UUID
import java.util.concurrent.TimeUnit

class DocumentInfoViewModel(
    private val documentId: String,
    private val fileShareManager: FileShareManager,
    private val documentApi: DocumentRepository,
    private val userRepository: UserRepository,
    private val historyApi: MeltaDexApiService,
    private val documentMapper: DocumentLocalMapper,
    private val consentService: ConsentService,
    private val entityToPresentationMapper: EntityToPresentationMapper,
    private val documentRepository: DocumentMapper
) : BaseViewModel() {
    /**
     * Cache of the loaded document, filled by the init load and by getDocument, which refetches
     * only while it is still null.
     */
    private var document: DocumentContent? = null
    private val statusMapper = DocumentStateMapper()

    val headerState = MutableLiveData<DocumentEntity>()
    val historyItems = MutableLiveData<List<HistoryEvent2>>()
    val attachments = MutableLiveData<List<AttachmentViewDetails>>()
    val signerInvites = MutableLiveData<List<DocumentInfoSignerItem>>()
    val shareIntent = MutableLiveData<Intent>()
    val headerData = MutableLiveData<HeaderData>()
    val loading = MutableLiveData<Boolean>()

    /**
     * Each of the three loads builds its own loadDocument request, so they share no result and may
     * complete in any order.
     */
    init {
        loadDocumentOnInit()
        loadAttachments()
        loadFieldInvites()
    }

    private fun loadDocumentOnInit() {
        subscribeSingle(loadDocument(documentId)) {
            document = it
            updateHeader(it)
        }
    }

    private fun loadAttachments() {
        // A null attachments list yields an empty list. A missing id gets a random UUID, and the
        // name falls back to the id, then to a fresh UUID, so an attachment with neither gets two
        // unrelated UUIDs.
        subscribeSingle(loadDocument(documentId)) { doc ->
            val attachmentViewItems = doc.attachments?.map { attachment ->
                AttachmentViewDetails(
                    attachmentId = attachment.id ?: UUID.randomUUID().toString(),
                    isFulfilledFromServer = true,
                    originalAttachmentName = attachment.originalAttachmentName ?:
                    attachment.id ?:
                    UUID.randomUUID().toString(),
                    realPath = null)
            } ?: emptyList()

            attachments.value = attachmentViewItems
        }
    }

    private fun loadFieldInvites() {
        // loadUserWithDefault is an Observable, so each emitted user triggers a new document load
        // and a fresh invite list, with each invite's state resolved against that user's primary
        // email.
        val userData = userRepository
            .loadUserWithDefault()
            .flatMapSingle { user ->
                loadDocument(documentId)
                        .map { document ->
                            document.fieldInvites.map { invite ->
                                DocumentInfoSignerItem(
                                    invite.resolveInviteState(user.primaryEmail),
                                    invite.email,
                                    invite.phoneNumber
                                )
                            }
                        }
            }
        subscribeObservable(userData) {
            // postValue lets this update arrive from any thread.
            signerInvites.postValue(it)
        }
    }

    private fun loadDocument(documentId: String): Single<DocumentContent> {
        // The flag is read on every call, so changing it changes which source later loads use.
        return if (SdlSyncConfig.isEnabled()) {
            loadDocumentRemote(documentId)
        } else {
            loadDocumentFromApi(documentId)
        }
    }

    private fun loadDocumentRemote(documentId: String): Single<DocumentContent> {
        return documentApi.findDocument(documentId)
            .map(documentMapper)
            .onErrorResumeNext {
                // Any failure, including one from the mapper, is replaced by a
                // ContentFetchException whose text carries the original message and the document
                // id.
                return@onErrorResumeNext Single.error(
                    ContentFetchException(Text2.Literal("Error while fetching content: ${it.localizedMessage} \n docId: $documentId")))
            }
    }

    private fun loadDocumentFromApi(documentId: String): Single<DocumentContent> {
        // Only METADATA sync state is observed and forceRefresh is false. The stream is narrowed
        // to Failed states and turned into a Single, and the error field of the Failed value is
        // what gets mapped to a presentation item.
        return userRepository.getUserOrDefault().flatMap { user ->
            val remoteSyncStateUseCaseResult = consentService.observeSyncState(
                documentId,
                formats = listOf(ExportFormat.METADATA),
                forceRefresh = false
            ).unpackResult()

            remoteSyncStateUseCaseResult
                .filterIsInstance<SyncState.Failed>()
                .toSingle()
                .flatMap { failedContent ->
                    return@flatMap rxSingle {
                        // rxSingle bridges the suspending mapToPresentation call into the Rx
                        // chain.
                        entityToPresentationMapper.mapToPresentation(
                            document = failedContent.error,
                            userId = user.primaryEmail
                        )
                    }.flatMap { docItem ->
                        require(docItem is DocumentItem.Document)
                        // The require above fails the Single with IllegalArgumentException unless
                        // the mapped item is a Document. Loading then uses the user's primary
                        // email and CreationMode.NONE.
                        documentRepository.loadDocument(
                            item = docItem,
                            userEmail =  user.primaryEmail,
                            mode = CreationMode.NONE
                        )
                    }
                }
        }
    }

    private fun updateHeader(doc: DocumentContent) {
        // The copy forces isTemplate to false whatever the mapper produced, and the value is set
        // directly rather than posted.
        headerState.value =
            statusMapper.map(doc,
                DocumentEntity.EntityMode.None,
                false).copy(isTemplate = false)
    }

    fun openIntent(attachment: AttachmentViewDetails, context: Context) {
        // The intent built for this attachment and document is published to shareIntent once the
        // handler emits it.
        val handler = fileShareManager.createShareIntent(attachment, documentId, context)
        subscribeLoading(handler) {
            shareIntent.value = it
        }
    }

    fun getDocument(): DocumentContent? {
        if (document == null) {
            // On a cache miss this blocks the calling thread until the load finishes. Any
            // exception becomes null and is reported through handleError with the document id, and
            // the next call tries again.
            document = try {
                loadDocument(documentId).blockingGet()
            } catch (e: Exception) {
                null
            }
            if (document == null) {
                handleError(ContentFetchException(Text2.Literal("Error while fetching content docId: $documentId")))
            }
        }
        return document
    }

    fun loadHistory() {
        val history = historyApi.getDocumentHistory(documentId)
            .map { history ->
                history.map {
                    // Missing emails become empty strings, and events are ordered newest first, so
                    // timestamps 100, 300, 200 become 300, 200, 100.
                    HistoryEvent2(it.created.toLong(), it.event, it.email ?: "")
                }.sortedByDescending { it.eventTimeStamp }
            }.let {
                // When history is already shown, re-emit it after a short delay instead of the new request
                historyItems.value?.let { oldData ->
                    val throttled = Observable.just(oldData).delay(500, TimeUnit.MILLISECONDS)
                    // The network request itself is subscribed only while historyItems has no
                    // value yet, as on the first call.
                    throttled ?: it
                } ?: it
            }.onErrorResumeNext { it: Throwable ->
                Observable.error(it)
            }.doOnSubscribe {
                // loading is raised on subscription and cleared in doFinally, so it drops after
                // success, error or disposal.
                loading.postValue(true)
            }.doFinally {
                loading.postValue(false)
            }

        subscribeObservable(history) {
            historyItems.value = it
        }
    }
}
