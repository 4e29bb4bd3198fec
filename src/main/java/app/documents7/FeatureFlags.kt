/*
 * Decides how to clean up local and remote document data for a given DocumentMode. load first
 * works out edit access by zipping the editor mode of the first document with the granted open
 * reasons and the current network state. It then takes one of three cleanup paths: delete
 * everything, choose by the latest record's status, or mark a single document completed.
 * Afterwards it clears the email chip store, except for a Route mode whose route is a screen or
 * quick invite route.
 */
package app.documents7

import android.content.Context
import app.util2.hasNetworkTransport
import app.editor.instrument.PermissionsRepository
import app.editor.sync.AttachmentSyncGroup
import app.editor.sync.TaskStatusFacade
import belnezo.EmailChipStore
import app.folders3.DocumentId
import app.pages2.PageRepository
import permissions.AccessScopeSource
import io.reactivex.Completable
import io.reactivex.Single
import document.DocumentStatus
import app.routes.invite.QuickInviteNativeRoute
import com.meltadex.app.editor.DocumentMode
import editor.feature.EditorMode
import editor.feature.EditorOpenReason
import network.config.ScreenRoute

class FeatureFlags(
    private val context: Context,
    private val pageRepository: PageRepository,
    private val localStore: TaskStatusFacade,
    private val remoteStore: AttachmentSyncGroup,
    private val accessScopeSource: AccessScopeSource,
    private val permissionChecker: PermissionsRepository,
    private val emailChipStore: EmailChipStore
) : features.FeatureFlags {
    /**
     * Both interface methods delegate directly, so applyMode follows the full access and cleanup
     * flow while clearDocuments always deletes everything.
     */
    override fun applyMode(mode: DocumentMode, documentIds: List<DocumentId>): Completable = load(mode, documentIds)

    override fun clearDocuments(documentIds: List<DocumentId>): Completable = createGroup(documentIds)

    fun load(documentMode: DocumentMode, documents: List<DocumentId>): Completable {
        // The list must not be empty, because first() throws before any Completable is built. Only
        // the first document's id is used for the access check.
        return observeEditAccess(documentMode, documents.first().value)
            .flatMapCompletable { isEditable ->
                when {
                    // The order matters: an editable document always takes the full delete, and
                    // the offline restriction is checked only when editing is not allowed.
                    isEditable -> createGroup(documentIds = documents)
                    isOfflineRestricted(documentMode) -> updateDocuments(documents)
                    else -> createForId(documents.first().value)
                }
            }
            .andThen(
                resolveEmptyTarget(
                    documentMode = documentMode
                )
            )
    }

    private fun createDocuments(documentIds: List<DocumentId>): Completable {
        return remoteStore.combineTasks(documentIds)
    }

    /**
     * Runs the three deletions in parallel. The page repository and remote store get every id, but
     * the local store removes only the first one.
     */
    fun createGroup(documentIds: List<DocumentId>): Completable {
        return Completable.mergeArray(
            pageRepository.deleteDocuments(documentIds.map { it.value }),
            remoteStore.combineAll(documentIds),
            localStore.removeById(documentIds.first().value)
        )
    }

    private fun createForId(documentId: String): Completable {
        return localStore.markCompleted(documentId)
    }

    private fun updateDocuments(documentIds: List<DocumentId>): Completable {
        // The overall status of the latest local record picks the path: CREATED deletes
        // everything, and UPDATED only combines the remote tasks.
        return localStore.getLatestRecord()
            .flatMapCompletable { entry ->
                when (entry.overallStatus) {
                    // The when is used as a value with no else, so these branches must cover every
                    // DocumentStatus.
                    DocumentStatus.CREATED -> createGroup(documentIds = documentIds)
                    DocumentStatus.UPDATED -> createDocuments(documentIds = documentIds)
                }
            }
    }

    private fun resolveEmptyTarget(documentMode: DocumentMode): Completable {
        val isOfflineMode = documentMode is DocumentMode.Error
        val route = (documentMode as? DocumentMode.Route)?.route
        val isScreenRoute = route is ScreenRoute || route is QuickInviteNativeRoute
        // For example, a Route mode with a ScreenRoute skips the clear, while an Error mode, or a
        // Route with any other route type, clears the email chips.
        val isOfflineScreenRouteMode = !isOfflineMode && isScreenRoute

        return when {
            isOfflineScreenRouteMode -> Completable.complete()
            else -> emailChipStore.clear()
        }
    }

    private fun observeEditAccess(
        documentMode: DocumentMode,
        id: String
    ): Single<Boolean> {
        // The access check waits for both sources. For example, with no network and DRAFT among
        // the permissions, the result is true in any mode. With a network, a non-route mode whose
        // editor mode is not VIEW gives false.
        return permissionChecker.loadMode(id).zipWith(
            accessScopeSource.fetchPermissions()
        ) { mode: EditorMode, permissions: List<EditorOpenReason> ->
            val isRouteMode = documentMode is DocumentMode.Route || documentMode is DocumentMode.Error
            val isNetworkAvailable = context.hasNetworkTransport()
            val canDraft = permissions.contains(EditorOpenReason.DRAFT)
            val canKiosk = permissions.contains(EditorOpenReason.KIOSK)

            val canEditWithNetwork = isRouteMode && isNetworkAvailable
            val canEditDraftWithoutNetwork = !isNetworkAvailable && canDraft
            val canEditKioskWithoutNetwork = !isNetworkAvailable && canKiosk && isRouteMode
            // VIEW mode grants access no matter what the network or permissions are.
            val canViewInAllCases = mode == EditorMode.VIEW

            canEditWithNetwork || canEditDraftWithoutNetwork ||
                canEditKioskWithoutNetwork || canViewInAllCases
        }
    }

    private fun isOfflineRestricted(documentMode: DocumentMode): Boolean {
        val isOfflineRestriction = documentMode is DocumentMode.Error

        // This is true only when there is no network transport and the mode is Error.
        return !context.hasNetworkTransport() && isOfflineRestriction
    }
}
