/*
 * Saves a folder item under a new name and publishes the outcome through two LiveData fields.
 * saveDocument picks the path: content with document-group content goes to the group creator, and
 * anything else is copied as a single document from its id, followed by a download when
 * SdlSyncConfig is enabled. Both paths pass the saving text as the loading message, post their
 * result, and publish a DocumentFromTemplateCreated event for the documents folder. Analytics
 * calls are delegated to the injected tracker, which onDocumentClicked uses to record folder
 * state.
 */
package app.document

import androidx.lifecycle.MutableLiveData
import app.abtest.SdlSyncConfig
import app.dialog2.SystemFolderViewModel
import app.document9.DocumentFromTemplateCreator
import app.documentgroup3.DocumentGroupCreator
import app.documentsync.DocumentDownloader
import app.documentsync.DownloadMode
import app.events2.DocumentFromTemplateCreated
import app.folders2.SystemFolderSettings
import app.folders3.DocumentId
import app.folders3.FolderTypes
import app.navigation.Text2
import com.meltadex.android.R
import document3.DocumentContent
import io.reactivex.Observable
import folder.tracking.FolderAnalyticsTracker

class DocumentViewModel(
    name: String,
    systemFolderSettings: SystemFolderSettings,

    private val documentRepository: DocumentFromTemplateCreator,
    private val documentDownloader: DocumentDownloader,
    private val documentGroupCreator: DocumentGroupCreator,

    private val eventTracker: FolderAnalyticsTracker

) : SystemFolderViewModel(name, systemFolderSettings), FolderAnalyticsTracker by eventTracker {

    /**
     * Receives SavedDocument values pairing the created document id with the id it was created
     * from.
     */
    val savedDocumentLiveData = MutableLiveData<SavedDocument>()
    /**
     * Receives the group built by downloadGroupDocument.
     */
    val documentGroupLiveData = MutableLiveData<DocumentGroupData>()

    private fun downloadGroupDocument(docName: String, content: DocumentContent) {
        // Group content can still lack an id; in that case this throws before any request is made,
        // naming the content id.
        val groupId = content.documentGroupContent?.id
            ?: throw IllegalArgumentException("Document group id is null, folder content: ${content.id}")

        val single = documentGroupCreator.create(groupId, docName)
            .map {
                // The creator's result supplies the name and documents; the requested groupId is
                // attached here.
                DocumentGroupData(it.name, it.documents, groupId)
            }

        // postValue lets the success callback deliver from any thread, and LiveData hands the
        // value to observers on the main thread.
        single.subscribeSingleWithLoading(
            onSuccess = {
                documentGroupLiveData.postValue(it)

                publishEvent(DocumentFromTemplateCreated(FolderTypes.documentsFolderName))
            },
            loadingMessage = Text2.Resource(R.string.saving),
        )
    }

    private fun downloadUserDocument(docName: String, docid: DocumentId) {
        // The downloader needs the user's id and primary email, so the user is loaded before the
        // document is created.
        val userInfoProvider = getUserRepository()
        val single = userInfoProvider.loadUserWithDefault()
            .flatMap { u ->

                val userId = u.id
                val email = u.primaryEmail

                documentRepository.createDocument(docName, docid.value)
                    .flatMapObservable { createdDocId ->
                        val documentId = createdDocId.value
                        // With sync enabled the new document is downloaded, and the download
                        // output is mapped back to createdDocId, so both branches emit the same
                        // id.
                        if (SdlSyncConfig.isEnabled()) {
                            documentDownloader.download(documentId, userId, email, DownloadMode.DownloadWithoutResult).map { _ ->
                                createdDocId
                            }
                        } else {
                            Observable.just(createdDocId)
                        }
                    }
            }

        // On success this posts SavedDocument(created id, source id) and publishes the created
        // event.
        single.subscribeMaybeWithLoading(
            onSuccess = {
                savedDocumentLiveData.postValue(SavedDocument(it, docid))
                publishEvent(DocumentFromTemplateCreated(FolderTypes.documentsFolderName))
            },
            loadingMessage = Text2.Resource(R.string.saving),
        )
    }

    fun saveDocument(fileName: String, document: DocumentContent) {
        // Group content takes the group path; any other content has its id wrapped in a DocumentId
        // and is copied as a single document.
        if (document.hasDocumentGroupContent()) {
            downloadGroupDocument(fileName, document)
        } else {
            val docId = DocumentId(document.id)
            downloadUserDocument(fileName, docId)
        }
    }

    override fun onDocumentClicked(content: DocumentContent) {
        trackFolderState(content)
    }
}
