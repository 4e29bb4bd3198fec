/*
 * Unlocks protected documents whose url parses to a deep link carrying signing data. Password
 * documents are unlocked only through unlockDocumentWithPassword, which sends the password, loads
 * the document into the documents folder and reloads the user. Other auth types send the invite
 * request id found in the link. Both paths start by parsing the url, and a link that is not
 * signing data fails with LogoutException.
 */
package app.document7

import android.net.Uri
import app.abtest.SdlSyncConfig
import app.common.toCompletable
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.folders3.FolderTypes
import app.network.api.MeltaDexApiService
import app.session2.SyncMode
import app.session2.UserRepository
import app.sync.ProtectedDocument
import app.sync.SyncRepository
import app.util2.observableJust
import deeplink.AuthMethod
import deeplink.AuthTypeMapper
import deeplink.DeepLinkData.SigningData
import deeplink.DeepLinkParser
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.flow.filterIsInstance

class ProtectedDocumentUnlocker(
    private val api: MeltaDexApiService,
    private val syncRepository: SyncRepository,
    private val userStore: UserRepository,
    private val authTypeMapper: AuthTypeMapper,
    private val consentService: ConsentService
) {
    /**
     * Loads the document into [folderName], through the sync repository when [SdlSyncConfig] is
     * disabled: the store that DocumentRepository reads the unlocked document from afterwards
     */
    private fun loadDocumentBundle(documentId: String, folderName: String): Completable {
        return if (!SdlSyncConfig.isEnabled()) {
            // ignoreElements drops the downloaded items, so only completion or an error reaches
            // the caller.
            syncRepository.downloadDocument(documentId, folderName).ignoreElements()
        } else {
            // With the config enabled, the document goes through the consent service's sync state
            // for both PDF and metadata, and only Failed states pass the filter before the
            // Completable conversion.
            consentService.observeSyncState(
                documentId,
                listOf(ExportFormat.PDF, ExportFormat.METADATA),
                true
            ).unpackResult().filterIsInstance<SyncState.Failed>().toCompletable()
        }
    }

    /**
     * Unlock document via invite, we have to load document info first
     * and then send the invite request id that was loaded in document info
     */
    private fun unlockByInvite(document: ProtectedDocument): Completable {
        return fetchDocumentInfo(document)
            .flatMapCompletable {
                // A null request id throws inside flatMapCompletable, which surfaces as an error
                // of the returned Completable rather than a crash.
                val requestId = requireNotNull(it.requestId) {
                    "Missing invite id for document ${it.documentId}, url ${document.url}"
                }
                api.sendDocumentPassword(it.documentId, requestId)
            }
    }

    private fun fetchDocumentInfo(document: ProtectedDocument): Single<SigningData> {
        return DeepLinkParser
            .parseUri(Uri.parse(document.url))
            .firstOrError()
            .flatMap {
                if (it is SigningData) observableJust(it) else {
                    Single.error<SigningData>(LogoutException())
                }
            }
    }

    fun unlockDocument(document: ProtectedDocument): Completable {
        // Password documents need no server call here, because their unlock happens when the user
        // enters the password.
        return if (document.authType == AuthMethod.PASSWORD) Completable.complete()
        else unlockByInvite(document)
    }

    fun unlockDocumentWithPassword(document: ProtectedDocument, password: String): Single<String> {
        val folderName = FolderTypes.getDocumentsFolderName()
        val authType = authTypeMapper.authTypeToString(document.authType)
        // The password request must complete before the bundle loads, and the user reload must
        // follow the load; the reloaded user is discarded and the document id is emitted.
        return fetchDocumentInfo(document)
            .flatMap { signingData ->
                api
                    .requestDocumentPassword(signingData.documentId, password, signingData.requestId, authType)
                    .andThen(loadDocumentBundle(signingData.documentId, folderName))
                    .andThen(userStore.loadUserSingle(SyncMode.Default))
                    .map { signingData.documentId }
            }
    }
}
