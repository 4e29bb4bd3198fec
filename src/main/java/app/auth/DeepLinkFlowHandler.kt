/*
 * Opens a signing document from a deep link. It logs in with the link's access token, brings the
 * document into local storage by one of two paths, then reads it back and combines it with the
 * current user into a SigningLinkResult. The login emission is kept in a local variable so that
 * both the real result and the fallback result can report it. Subscribers get a fallback result
 * instead of an onError.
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
import app.folders3.FolderTypes
import app.result.ActionResult.SigningLinkResult
import app.session2.UserRepository
import app.sync.SyncRepository
import com.meltadex.network.responses.TokenScope
import deeplink.DeepLinkData.SigningData
import errors.ApiLoginError
import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.flow.filterIsInstance
import java.io.IOException
import signing.RemoteFlags

class DeepLinkFlowHandler(
    private val authApi: AuthService,
    private val syncRepository: SyncRepository,
    private val navigator: RemoteFlags,
    private val documentLoader: DocumentRepository,
    private val userRepository: UserRepository,
    private val consentService: ConsentService
) {

    /**
     * Emitted items are dropped and only completion or error matters. A download reported as not
     * done becomes an IOException, so the chain stops before looking up the document.
     */
    private fun deepLinkFlow(s: String): Completable {
        return syncRepository
            .downloadDocument(s, "deep_link")
            .flatMap { if (it.isFileDownloaded) Observable.just(it) else Observable.error(IOException("Download document error!")) }
            .ignoreElements()
    }

    /**
     * Waits on the sync of the document's metadata and PDF exports, keeping only SyncState.Failed
     * values before it converts the stream to a Completable.
     */
    private fun signingFlow(s: String): Completable =
        consentService.observeSyncState(
            s,
            listOf(
                ExportFormat.METADATA,
                ExportFormat.PDF
            ),
            true
        ).unpackResult().filterIsInstance<SyncState.Failed>().toCompletable()

    private fun createUnknownError() = ApiLoginError()

    fun openDocument(d: SigningData): Observable<SigningLinkResult> {
        // This stays null until login emits. An error before then gives isNewUserLoggedIn false,
        // because the check compares against true.
        var deepLinkFlag: Boolean? = null
        // An empty login stream becomes ApiLoginError, so it reaches the fallback instead of
        // completing with no result.
        return authApi
            .login(d.accessToken, TokenScope.DEEP_LINK.serverValue)
            .switchIfEmpty(Observable.error { createUnknownError() })
            .map { deepLinkFlag = it }
            .flatMapCompletable {
                // The document goes where the lookup after this step reads it: the one-by-one
                // download stores it in the local database, which DocumentRepository reads while
                // the SDL sync is off; the sync path fills the SDL store it reads otherwise.
                if (!SdlSyncConfig.isEnabled()) {
                    deepLinkFlow(d.documentId)
                } else {
                    signingFlow(d.documentId)
                }
            }
            .andThen(documentLoader.findDocument(d.documentId))
            .flatMapObservable { localDocument ->
                userRepository.loadUserWithDefault().map { user ->
                    SigningLinkResult(
                        documentId = localDocument.id,
                        documentName = localDocument.name,
                        folderId = localDocument.folderId ?: "",
                        isNewUserLoggedIn = deepLinkFlag == true,
                        isViewable = with(localDocument.raw) {
                            // Only the status "Waiting for me" for the user's primary email makes
                            // the document not viewable; any other returned value gives true.
                            getSigningStatusV2(user.primaryEmail) != "Waiting for me"
                        },
                        isPasswordProtected = with(localDocument.raw) {
                            // A missing invite gives null and so false; only the exact string "1"
                            // counts as protected.
                            getFieldInvite(user.primaryEmail)?.passwordProtected == "1"
                        }
                    )
                }
            }
            .doOnNext {
                // This sits before onErrorResumeNext, so the placeholder result never triggers a
                // refresh.
                navigator.refresh()
            }
            // Any failure yields an empty, password-protected placeholder result
            .onErrorResumeNext { _: Throwable ->
                Observable.just(
                    SigningLinkResult(
                        documentId = "",
                        documentName = "",
                        folderId = FolderTypes.documentsFolderName,
                        isNewUserLoggedIn = deepLinkFlag == true,
                        isViewable = false,
                        isPasswordProtected = true
                    )
                )
            }
    }
}
