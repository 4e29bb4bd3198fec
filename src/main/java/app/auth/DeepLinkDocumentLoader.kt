/*
 * Opens a document from a deep link in three steps. It logs in with the link's token, brings the
 * document into whichever local store the SDL sync setting selects, then looks the document up and
 * pairs its id with each default-scope value. If login completes with no value, the stream fails
 * with ApiLoginError rather than ending silently. The two private mappers build the result and
 * turn a file that was not downloaded into an IOException.
 */
package app.auth

import app.abtest.SdlSyncConfig
import app.auth3.AuthService
import app.common.toCompletable
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.folders3.DocumentRepository
import app.result.ActionResult
import app.sync.SyncRepository
import app.token.DefaultScopeChecker
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app.network.response.DownloadDocumentResult
import com.meltadex.network.responses.TokenScope
import deeplink.DeepLinkData
import errors.ApiLoginError
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.IOException
import kotlinx.coroutines.flow.filterIsInstance

class DeepLinkDocumentLoader(
    private val session: AuthService,
    private val syncRepository: SyncRepository,
    private val documentRepository: DocumentRepository,
    private val defaultScopeChecker: DefaultScopeChecker,
    private val consentService: ConsentService,
) {

    /**
     * The lookup runs only after the fetch Completable finishes, and each value from
     * observeDefaultScope yields one result for the same document. Any error from login, fetch or
     * lookup ends the stream.
     */
    fun openDocument(data: DeepLinkData.DocumentViewData): Observable<ActionResult.DocumentViewResult> {
        // The fetch runs once for each login emission, and the login value is ignored, so login
        // acts only as a gate.
        return session.login(data.accessToken, TokenScope.DEEP_LINK.serverValue)
            .switchIfEmpty(Observable.error(::createError))
            .flatMapCompletable {
                // The document goes where the lookup after this step reads it: the one-by-one
                // download stores it in the local database, which DocumentRepository reads while
                // the SDL sync is off; the sync path fills the SDL store it reads otherwise.
                if (!SdlSyncConfig.isEnabled()) {
                    fetchDeepLink(data.documentId)
                } else {
                    fetchLocalDocument(data.documentId)
                }
            }
            .andThen(documentRepository.findDocument(data.documentId))
            .toObservable()
            .flatMap { local ->
                defaultScopeChecker.observeDefaultScope()
                    .map(DocumentToResultMapper(local))
            }
    }

    private fun fetchDeepLink(documentId: String): Completable {
        // The stored entity is passed through only to be checked by DownloadResultMapper and is
        // then dropped, because the later lookup reads the document again.
        return syncRepository.downloadDocument(documentId, "deep_link")
            .flatMap(DownloadResultMapper)
            .ignoreElements()
    }

    private fun fetchLocalDocument(documentId: String): Completable {
        // unpackResult gives a coroutine Flow, and only SyncState.Failed values pass before
        // toCompletable turns it into the Completable that openDocument waits on.
        return consentService.observeSyncState(
                documentId,
                listOf(ExportFormat.METADATA, ExportFormat.PDF),
                true
            )
            .unpackResult()
            .filterIsInstance<SyncState.Failed>()
            .toCompletable()
    }

    /**
     * Passed as a method reference, so it acts as a Callable: the error is built only when login
     * comes back empty, and a fresh one is made for each subscription.
     */
    private fun createError(): Throwable {
        return ApiLoginError()
    }

    /**
     * Holds the found document so its id is paired with each default-scope flag, e.g. document id
     * "d1" with flag true gives DocumentViewResult("d1", true).
     */
    private class DocumentToResultMapper(
        private val local: DocumentLocal
    ) : (Boolean) -> ActionResult.DocumentViewResult {
        override fun invoke(p1: Boolean): ActionResult.DocumentViewResult {
            return ActionResult.DocumentViewResult(local.id, p1)
        }
    }

    /**
     * A stored entity whose file is downloaded passes through, and any other entity becomes an
     * IOException that fails openDocument.
     */
    private object DownloadResultMapper : (DocumentLocal) -> ObservableSource<out DocumentLocal> {
        override fun invoke(p1: DocumentLocal): ObservableSource<out DocumentLocal> =
            if (p1.isFileDownloaded) {
                Observable.just(p1)
            } else {
                Observable.error(IOException("Download document error!"))
            }
    }
}
