/*
 * Builds PendingDocumentGroupData for a pending document group, either from server invite and auth
 * data or from the group's own document list. loadInviteState fetches pending invites, then merged
 * auth info, and hands both to buildGroupState. That step may download every document to decide
 * viewability. Downloads go through loadDocuments, which picks per document between a
 * sync-and-local-store path and a consent-service flow path, depending on SdlSyncConfig. All
 * results are Rx Observables, so errors such as a missing invite list arrive as onError rather
 * than thrown exceptions.
 */
package app.valmelix

import app.abtest.SdlSyncConfig
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.folders3.DocumentRepository
import app.folders3.FolderTypes
import app.invite.steps2.AuthType
import app.invite.steps2.AuthDGData as DocGroupAuthData
import app.invite.steps2.PendingDocumentGroupData
import app.network.api.MeltaDexApiService
import app.sync.SyncRepository
import app.util2.RxListUtils
import com.google.gson.Gson
import com.meltadex.network.responses.d_groups.DocumentGroupPendingInvitesData
import com.meltadex.network.responses.d_groups.MergedDocGroupAuth
import com.meltadex.network.responses.d_groups.MergedDocGroupAuthType
import com.meltadex.network.responses.d_groups.PendingGroupData
import com.meltadex.network.responses.document.Document
import errors.DocumentGroupInviteDataNotFoundError
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import app.common.unpackResult

class DocumentGroupInviteManager(
    private val api: MeltaDexApiService,
    private val localDocumentStore: DocumentRepository,
    private val syncRepository: SyncRepository,
    private val consentService: ConsentService,
    private val gson: Gson
) {

    fun loadInviteState(
        groupId: String,
        pendingGroup: PendingGroupData,
        currentUserId: String
    ): Observable<PendingDocumentGroupData> {
        // The two requests run in sequence, so the auth lookup starts only after the invites
        // arrive.
        return api.getPendingInvites(groupId, pendingGroup.inviteId.orEmpty())
            .flatMap { invites ->
                api.getMergedDocGroupAuth(groupId)
                    .flatMap {
                        buildGroupState(groupId, pendingGroup, invites, it, currentUserId)
                    }
            }
    }

    private fun buildGroupState(
        groupId: String,
        pendingGroup: PendingGroupData,
        invitesData: DocumentGroupPendingInvitesData,
        auth: MergedDocGroupAuth,
        currentUserId: String
    ): Observable<PendingDocumentGroupData> {
        // Throwing inside map turns a null or empty invite list into an onError on the returned
        // Observable.
        return Observable.just(invitesData)
            .map { invites ->
                invites.pendingInvites?.takeIf { it.isNotEmpty() }
                    ?: throw DocumentGroupInviteDataNotFoundError()
            }
            .map { invites ->
                invites.mapNotNull { it.documentId }
            }
            .flatMap { documentIds ->
                val isMerged = invitesData.isGroupMerged ?: false
                val name = pendingGroup.name.orEmpty()
                // The inviter email comes only from the first invite; it is null when that invite
                // has none.
                val email = invitesData.pendingInvites?.firstOrNull()?.inviterEmail
                // Any auth type outside these three gives null, which makes authData null and
                // forces the document-download branch below.
                val authType = when (auth.authType) {
                    MergedDocGroupAuthType.PASSWORD -> AuthType.PASSWORD
                    MergedDocGroupAuthType.SMS -> AuthType.SMS
                    MergedDocGroupAuthType.PHONE -> AuthType.PHONE
                    else -> null
                }

                val authData = if (authType != null) {
                    DocGroupAuthData(
                        authType,
                        groupId,
                        auth.stepId,
                        email.orEmpty()
                    )
                } else {
                    null
                }

                // This is a provisional state; the branch below either returns it as is or copies
                // it with a computed isViewable.
                val groupState = PendingDocumentGroupData(
                    documentIds,
                    pendingGroup.state,
                    groupId,
                    isMerged,
                    true,
                    name,
                    authData,
                    false
                )

                // Example: a merged group with SMS auth returns at once without downloading
                // documents, while a merged group with an unknown auth type still downloads them.
                if (isMerged && authType != null) {
                    Observable.just(groupState)
                } else {
                    loadDocuments(documentIds)
                        .map { documents ->
                            groupState.copy(isViewable = documents.none { it.getSigningStatusV2(currentUserId) == "Waiting for me" })
                        }
                }
            }
    }

    fun loadGroupDocuments(
        groupId: String,
        pendingGroup: PendingGroupData,
        currentUserId: String
    ): Observable<PendingDocumentGroupData> {
        // Documents without an id are dropped, so the id list and the downloaded list may be
        // shorter than pendingGroup.documents.
        val groupDocuments = pendingGroup.documents?.mapNotNull { it.id }.orEmpty()
        return loadDocuments(groupDocuments)
            .map { documents ->
                PendingDocumentGroupData(
                    groupDocuments,
                    pendingGroup.state,
                    groupId,
                    true,
                    false,
                    pendingGroup.name.orEmpty(),
                    null,
                    documents.none { it.getSigningStatusV2(currentUserId) == "Waiting for me" }
                )
            }
    }

    /**
     * The legacy-download flag is read for each id, not once per call.
     */
    private fun loadDocuments(documentIds: List<String>): Observable<List<Document>> {
        return RxListUtils.mapAndZipSingles(documentIds) { id ->
            if(SdlSyncConfig.isLegacyDownloadEnabled()) {
                loadDocument(id)
            }else {
                loadDocumentFlow(id)
            }
        }
    }

    private fun loadDocument(documentId: String): Observable<Document> {
        // Downloads into the document group folder, then rereads the stored copy by the downloaded
        // id and exposes its raw Document.
        return syncRepository.downloadDocument(documentId, FolderTypes.getDocumentGroupFolderId())
            .flatMapSingle { localDocumentStore.findDocument(it.id) }
            .map { it.raw }
    }

    private fun loadDocumentFlow(documentId: String): Observable<Document> {
        // Both metadata and PDF formats are requested for each document.
        val exportFormats = listOf(ExportFormat.METADATA, ExportFormat.PDF)
        // turns the first failed sync state into an Rx stream, default coroutine context
        return (
            consentService.observeSyncState(documentId, exportFormats, true)
                .unpackResult()
                .filter { it is SyncState.Failed }
                .map { it as SyncState.Failed }
                .map {
                    // The Document is parsed from the raw response model carried by the failed
                    // state's error.
                    gson.fromJson(it.error.rawResponseModel, Document::class.java)
                }
                .take(1)
        ).asObservable()
    }
}
