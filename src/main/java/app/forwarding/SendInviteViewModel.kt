/*
 * Forwards the current user's invite on a document to another email address, then waits for a
 * resync before posting a BackRoute. sendInvite zips the local document with the user's first
 * emitted email, calls the forwarding API, and then chains createSyncCompletable, all under one
 * loading indicator with a sending-invite text. searchText is separate LiveData that only
 * observeSearchQuery drives.
 */
package app.forwarding

import androidx.lifecycle.MutableLiveData
import app.abtest.SdlSyncConfig
import app.common.toCompletable
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.folders3.DocumentRepository
import app.navigation.Text2
import app.network.api.MeltaDexApiService
import app.route2.BackRoute
import app.session2.UserRepository
import app.sync.SyncRepository
import com.meltadex.android.R
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app_core.mvvm.BaseViewModel
import io.reactivex.Completable
import kotlinx.coroutines.flow.filterIsInstance

class SendInviteViewModel(
    private val documentId: String,
    private val meltaDexApiService: MeltaDexApiService,
    private val syncRepository: SyncRepository,
    private val localRepository: DocumentRepository,
    private val userRepository: UserRepository,
    private val consentService: ConsentService
) : BaseViewModel() {

    /**
     * requireNotNull fails the chain with IllegalArgumentException when no invite matches the
     * user's email on this document, and a null folderId is passed on as an empty string.
     */
    fun sendInvite(email: String) {
        bySubscribeComposeLoading(
            localRepository.findDocument(documentId)
                .zipWith(userRepository.observeEmail().firstOrError()) { document, userEmail ->
                    requireNotNull(DocumentLocal.getFieldInvite(userEmail, document)) to (document.folderId ?: "")
                }
                .flatMapCompletable { (invite, folderId) ->
                    meltaDexApiService.forwardInvite(documentId, invite.id, email, invite.roleId)
                        .flatMapCompletable {
                            createSyncCompletable(documentId, folderId)
                        }
                },
            { postMessage(BackRoute()) },
            text = Text2.StringRes(R.string.invite_signers_sending_invite)
        )
    }

    private fun createSyncCompletable(documentId: String, folderId: String): Completable {
        // SdlSyncConfig picks the path. When it is enabled, completion follows the end of the
        // downloadDocument stream, and its items are dropped. Otherwise a force-refreshed metadata
        // sync-state flow is unpacked and narrowed to Failed states before being converted.
        return if (SdlSyncConfig.isEnabled()) {
            syncRepository.downloadDocument(documentId, folderId)
                .ignoreElements()
        } else {
            consentService.observeSyncState(
                documentId, listOf(ExportFormat.METADATA), forceRefresh = true
            )
                .unpackResult()
                .filterIsInstance<SyncState.Failed>()
                .toCompletable()
        }
    }

    val searchText = MutableLiveData<String>()

    /**
     * The query is fixed for each call and checked against every email emission. If it equals the
     * emitted email, searchText becomes empty; otherwise searchText holds the query unchanged.
     */
    fun observeSearchQuery(query: String) {
        bySubscribeCompose(
            userRepository.observeEmail(), onNext = {
            searchText.value = if (it == query) "" else query
        })
    }
}
