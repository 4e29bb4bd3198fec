/*
 * Each public method sends one request through MeltaDexApiService and then reloads the affected
 * document through loadLocalDocumentById. Callers get the reloaded DocumentLocal, not the API
 * response. An error at any step ends the stream without emitting anything.
 */
package invites

import app.network.api.MeltaDexApiService
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.body.invites.DocumentFreeFormInvitesBody
import app.download.DocumentDownloader
import io.reactivex.Observable
import app.document.mapping.DraftInviter
import app.session2.UserRepository
import app.sync.SyncRepository

class InvitesRepository(
    private val documentDownloader: DocumentDownloader,
    private val documentsApi: DraftInviter,
    private val syncRepository: SyncRepository,
    private val userRepository: UserRepository,
    private val meltaDexApiService: MeltaDexApiService,
) {


    fun sendInvitesByEmail(
        folderId: String,
        documentId: String,
        userId: String,
    ): Observable<DocumentLocal> {

        // The call to deleteFolder goes first, and a document reload starts for each value that
        // call emits.
        return meltaDexApiService.deleteFolder(folderId)
            .flatMap {
                loadLocalDocumentById(documentId, userId)
            }
    }

    /**
     * Sends a free-form invite to every address in [to], then reloads the document.
     */
    fun sendFreeFormInvites(
        to: List<String>,
        cc: List<String>,
        subject: String,
        message: String,
        documentId: String,
        userId: String
    ): Observable<DocumentLocal> {

        // Each address in to gets its own body with the same cc, subject and message, and the
        // sender is the loaded user's primary email. flatMapCompletable merges the sends, so they
        // may run at the same time and finish in any order. andThen reloads the document only
        // after every send succeeds. An empty to list completes at once and still reloads.
        return userRepository
            .loadUser()
            .flatMapCompletable { user ->
                to.map {
                    DocumentFreeFormInvitesBody(
                        cc = cc,
                        to = it,
                        from = user.primaryEmail,
                        subject = subject,
                        message = message
                    )
                }.run {
                    Observable.fromIterable(this)
                }.flatMapCompletable {
                    meltaDexApiService.sendDocumentFreeFormInvites(documentId, it)
                }
            }.andThen(loadLocalDocumentById(documentId, userId))
    }

    fun loadDocumentByEmail(documentId: String, userId: String): Observable<DocumentLocal> {
        return meltaDexApiService.cancelInvite(documentId)
            .flatMap {
                loadLocalDocumentById(documentId, userId)
            }
    }

    fun loadDocumentByRawId(
        rawDocumentId: String,
        documentId: String,
        userId: String,
    ): Observable<DocumentLocal> {
        return meltaDexApiService.deleteDocument(rawDocumentId)
            .flatMap {
                loadLocalDocumentById(documentId, userId)
            }
    }

    private fun loadLocalDocumentById(
        documentId: String,
        userId: String,
    ): Observable<DocumentLocal> {
        // The downloader is started with the fetched document's id. The map then throws away the
        // result of inviteDocuments, so that call only delays the emission, and the fetched
        // document is what gets emitted.
        return syncRepository
            .fetchDocument(documentId, userId, false)
            .doOnNext {
                documentDownloader.downloadDocumentsSilently(listOf(it.id))
            }
            .flatMap { document ->
                documentsApi
                    .inviteDocuments(listOf(document.raw))
                    .map {
                        document
                    }
            }
    }
}
