/*
 * Handles signing requests for a document along one of two paths, chosen by SdlSyncConfig at call
 * time. The server path loads the user, deletes the document for the target under that user's id,
 * and then, if DocSyncConfig is enabled, prepares a sync for syncDocumentId. The local path
 * deletes the document's entities through a coroutine. Both paths emit Unit.
 */
package app.templates2

import app.abtest.DocSyncConfig
import app.abtest.SdlSyncConfig
import app.docgroup.DocEntityManager
import app.document7.DocumentSyncManager
import app.folders3.toDocumentIds
import app.session2.SyncMode
import app.session2.UserRepository
import app.signing3.SigningRequester
import app.sync.SyncEvent
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxCompletable

class TemplateSyncProcessor(
    private val documentSyncManager: DocumentSyncManager,
    private val templateRepository: app.sync.DocumentSyncManager,
    private val userRepository: UserRepository,
    private val docEntityManager: DocEntityManager
) : SigningRequester {

    private fun createOnServer(documentId: String, targetId: String, syncDocumentId: String): Observable<Unit> {
        val userSource = userRepository.loadUser(SyncMode.Default)
        val deletion = userSource.flatMap { user ->
            documentSyncManager.deleteDocuments(listOf(documentId).toDocumentIds(), targetId, user.id)
        }
        // Preparing the sync waits until the deletion emits, and DocSyncConfig is read on each
        // emission rather than when the request is made.
        return deletion.flatMap {
            val syncState = if (DocSyncConfig.isEnabled()) {
                templateRepository.prepareDocumentSync(syncDocumentId)
            } else {
                Observable.just(SyncEvent.UpdateChangesV2)
            }
            // Each sync event is mapped to Unit, so the caller receives as many values as the sync
            // state emits.
            syncState.map { }
        }
    }

    private fun processLocally(documentId: String): Observable<Unit> {
        // rxCompletable runs the suspending delete on subscription, and andThen emits a single
        // Unit only after it completes; a failure is passed on as an error instead.
        return rxCompletable { docEntityManager.deleteEntities(listOf(documentId)) }
            .andThen(Observable.just(Unit))
    }

    override fun requestSigning(documentId: String, targetId: String, syncDocumentId: String): Observable<Unit> {
        return if (SdlSyncConfig.isEnabled()) {
            createOnServer(documentId, targetId, syncDocumentId)
        } else {
            processLocally(documentId)
        }
    }
}
