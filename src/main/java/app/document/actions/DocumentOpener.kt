/*
 * Turns a document-sheet action into either an editor route or a verification route, running the
 * needed checks and setup steps as one reactive chain. openDocuments maps the action and ids to a
 * NotificationTarget, and openFlow waits for sessionStore.fetchEditor to complete before it picks
 * a path. Typed and deep-link targets first ask verificationRequirementLoader whether verification
 * is needed, and if so they end at its request route. All other targets, and those needing no
 * verification, go through openEditorFlow. There the resolver checks, folder loading, per-document
 * actions, action creation, role preparation and tool prefill run one after another before
 * stateMapper builds the EditorRoute.
 */
package app.document.actions

import app.abtest.ExperimentCoordinator
import app.abtest.SdlSyncConfig
import app.editor.instruments.ToolPrefillDispatcher
import app.editor.navigation.EditorRolesManager
import app.editor.signing.VerificationRequirementLoader
import app.editor.signing.VerificationRequirementLoader.Requirement.NotRequired
import app.editor.signing.VerificationRequirementLoader.Requirement.VerificationRequired
import app.folders3.DocumentId
import app.picker.ActionDescriptor
import app.route2.Route
import app.selection.SelectionState
import app.document.actions.TargetKind as OpenOrigin
import com.meltadex.app.actions.SheetAction
import editor.feature.EditorRoute
import io.reactivex.Completable
import io.reactivex.Single
import app.document.actions.NotificationTarget.DeepLinkDataTarget
import app.document.actions.NotificationTarget.FolderListTarget

class DocumentOpener(
    private val resolver: OpenActionResolver,
    private val repository: FolderRepository,
    private val store: DocumentActionsResolver,
    private val stateMapper: DocumentStateMapper,
    private val toolPrefillDispatcher: ToolPrefillDispatcher,
    private val verificationRequirementLoader: VerificationRequirementLoader,
    private val sessionStore: ExperimentCoordinator,
    private val sessionLoader: FolderActionsResolver,
    private val dispatcher: EditorRolesManager
) {

    private fun openFromSessionLoad(target: NotificationTarget): Single<Route> {
        return verificationRequirementLoader.resolveRequirements(target.items)
            .flatMap {
                // The requirement is resolved once for all target items, so one result decides the
                // path for the whole open.
                when (it) {
                    is NotRequired -> openEditorFlow(target)
                    is VerificationRequired -> Single.just(it.verificationRequest)
                }
            }
    }

    private fun openEditorFlow(target: NotificationTarget): Single<EditorRoute> {
        // Only a FolderListTarget carries the prefetch flag; any other target counts as not
        // prefetching.
        val isPrefetch = (target as? FolderListTarget)?.flag ?: false

        // The resolver checks are skipped only for a prefetch while SdlSyncConfig is disabled. A
        // FolderListTarget with flag true and isEnabled false goes straight to loadFolders, while
        // the same target with flag false still runs them. Each later step waits for the one
        // before it, so a failure anywhere ends the chain with that error.
        return (if (!SdlSyncConfig.isEnabled() && isPrefetch) Completable.complete() else resolver.resolveActions(target))
            .andThen(repository.loadFolders(target.items))
            .prepareSession(target)
            .flatMap { startEditorExperiments(it) }
            .applyDocumentActions(target.items)
            .loadSession(target)
            .andThen(stateMapper.mapToState(target))
    }

    private fun Single<PreparationResult>.loadSession(target: NotificationTarget): Completable {
        return flatMapCompletable { toolPrefillDispatcher.prefill(it, target = target) }
    }

    private fun Single<PreparationResult>.prepareSession(target: NotificationTarget): Single<PreparationResult> {
        return flatMap {
            when (it) {
                is PreparationResult.Skipped -> Single.just(it)
                is PreparationResult.Prepared -> {
                    // Per-document actions run only for a Prepared result and use its documentId.
                    // A Skipped result passes through untouched, and in both cases the same result
                    // flows on.
                    store.resolveActions(it.documentId, target).andThen(Single.just(it))
                }
            }
        }
    }

    private fun startEditorExperiments(result: PreparationResult): Single<PreparationResult> {
        // The incoming result is re-emitted unchanged once createActions completes, so this step
        // only adds that completable before the rest of the chain.
        return sessionLoader.createActions().andThen(Single.just(result))
    }

    private fun Single<PreparationResult>.applyDocumentActions(documentIds: List<DocumentId>): Single<PreparationResult> {
        // Roles are prepared for every id in the target, not just for a prepared document's id.
        return flatMap { dispatcher.prepareRoles(documentIds).andThen(Single.just(it)) }
    }

    fun openDocuments(
        ids: List<DocumentId>,
        isPrefetch: Boolean,
        action: ActionDescriptor,
        mergeRequest: SelectionState?,
        isPush: Boolean = false
    ): Single<out Route> {
        // ids must be non-empty, because first() throws NoSuchElementException here before any
        // Single is returned. Its value names the document in every branch except OPEN_IN_EDITOR,
        // which passes the whole list.
        val documentId: String = ids.first().value

        return when {
            // Both signing actions share one target type; isPush only changes the origin recorded
            // on it, PUSH instead of FOLDER.
            action == SheetAction.SIGN_DOCUMENT || action == SheetAction.SIGN_TEMPLATE -> openFlow(
                NotificationTarget.TypedNamedTarget(
                    name = documentId,
                    type = if (isPush) OpenOrigin.PUSH else OpenOrigin.FOLDER
                )
            )
            action == SheetAction.OPEN_IN_EDITOR ->
                openFlow(
                    FolderListTarget(
                        items = ids,
                        flag = isPrefetch,
                        selection = mergeRequest
                    )
                )
            action == SheetAction.VIEW_DOCUMENT -> openFlow(
                DeepLinkDataTarget(
                    name = documentId,
                    type = if (isPush) OpenOrigin.PUSH else OpenOrigin.FOLDER
                )
            )
            (action == SheetAction.KIOSK_MODE) -> openFlow(
                NotificationTarget.StringFolderTarget(
                    name = documentId
                )
            )
            else -> Single.error(IllegalStateException("Document cannot be opened using $action"))
        }
    }

    fun openFlow(target: NotificationTarget): Single<out Route> {
        val flow = if (isTypedOrDeepLink(target)) {
            openFromSessionLoad(target)
        } else {
            openEditorFlow(target)
        }
        // fetchEditor must complete before the chosen flow is subscribed; if it fails, the open
        // fails with its error and the flow never starts.
        return sessionStore.fetchEditor().andThen(flow)
    }
}
