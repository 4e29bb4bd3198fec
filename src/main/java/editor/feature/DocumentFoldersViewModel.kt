/*
 * Works out which editor entry points apply to a document and reports each one through
 * EditorEvents, and applies a chosen DocumentMode. loadDocumentFolders looks up the first
 * document, then the current user's folders, then the access permissions. It decides whether the
 * document's folder is team-related, and navigateByReasons turns the reasons into one or more
 * onEditorOpen events. dispatchEditorAction runs featureFlags.applyMode under the loading wrapper
 * and publishes the mode to modeLiveData.
 */
package editor.feature

import androidx.lifecycle.MutableLiveData
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.folders3.FolderRepository
import app.session2.UserRepository
import com.meltadex.app.editor.DocumentMode
import com.meltadex.app_core.mvvm.BaseViewModel
import features.FeatureFlags
import app.analytics.EditorEvents
import app.analytics.EditorEntryPoint
import ui.AccessScopeSource

class DocumentFoldersViewModel internal constructor(
    private val navigator: EditorEvents,
    private val documentRepository: DocumentRepository,
    private val folderRepository: FolderRepository,
    private val userRepository: UserRepository,
    private val accessScopeSource: AccessScopeSource,
    private val featureFlags: FeatureFlags
) : BaseViewModel() {
    val modeLiveData = MutableLiveData<DocumentMode>()

    private fun resolveFolderModes(documentIds: List<DocumentId>) {
        // Only the first id is looked up; an empty list makes first() throw
        // NoSuchElementException.
        val documentLocalSingle = documentRepository.findById(documentIds.first().value)
        bySubscribeCompose(
            documentLocalSingle.flatMap { doc ->
                userRepository.getUserOrDefault()
                    .flatMap { folderRepository.observeFolders(it.id) }
                    .flatMap {
                        accessScopeSource.fetchPermissions().map { availableModes ->
                            val folder = it.firstOrNull { folder ->
                                folder.id == doc.folderId
                            }

                            // Team context means the document's folder is shared or has a team; if
                            // no folder id matches, both checks fail and this is false.
                            val myTeamsEnabled =
                                (folder?.shared == true || folder?.teamId != null)

                            navigateByReasons(availableModes, myTeamsEnabled, doc.hasFieldInvites)
                        }
                    }
            })
    }

    /**
     * A guest reason returns after a single AS_GUEST event. Otherwise every check runs
     * independently, so several events can fire. For example, KIOSK plus TEMPLATE sends only
     * AS_KIOSK, and MY_SELF plus MY_SELF_AND_OTHERS sends both FOR_MYSELF and FOR_OTHERS.
     */
    private fun navigateByReasons(
        availableModes: List<EditorOpenReason>,
        isMyTeams: Boolean,
        hasFieldInv: Boolean
    ) {
        val isKiosk = availableModes.contains(EditorOpenReason.KIOSK)
        val isFromTemplate = availableModes.contains(EditorOpenReason.TEMPLATE)
        val isInPersonSign = availableModes.contains(EditorOpenReason.IN_PERSON_SIGNING)

        when {
            availableModes.contains(EditorOpenReason.GUEST_USER) -> {
                navigator.onEditorOpen(EditorEntryPoint.AS_GUEST)
                return
            }
        }

        if (availableModes.contains(EditorOpenReason.MY_SELF)) {
            navigator.onEditorOpen(EditorEntryPoint.FOR_MYSELF)
        }

        if (availableModes.contains(EditorOpenReason.MY_SELF_AND_OTHERS)) {
            navigator.onEditorOpen(EditorEntryPoint.FOR_OTHERS)
        }

        val hasFieldInvites = hasFieldInv
        // Field invites yield their own entry point only when none of in-person signing, team
        // context or kiosk applies.
        if (hasFieldInvites && !isInPersonSign && !isMyTeams && !isKiosk) {
            navigator.onEditorOpen(EditorEntryPoint.BY_FIELD_INVITE)
        }

        if (isKiosk) {
            navigator.onEditorOpen(EditorEntryPoint.AS_KIOSK)
        }

        // Template entry is suppressed under kiosk or team context, which have their own events.
        if (isFromTemplate && !isKiosk && !isMyTeams) {
            navigator.onEditorOpen(EditorEntryPoint.AS_TEMPLATE)
        }

        if (availableModes.contains(EditorOpenReason.MERGED_GROUP)) {
            navigator.onEditorOpen(EditorEntryPoint.AS_MDG)
        }

        if (isInPersonSign) {
            navigator.onEditorOpen(EditorEntryPoint.IN_PERSON_SIGNING)
        }

        if (isMyTeams) {
            navigator.onEditorOpen(EditorEntryPoint.FROM_TEAMS)
        }
    }

    fun dispatchEditorAction(mode: DocumentMode, documentId: List<DocumentId>) {
        bySubscribeComposeLoading(
            featureFlags.applyMode(
                mode, documentId
            ), {
                // The mode is published from the callback passed with applyMode, not before the
                // call is made.
                modeLiveData.value = mode
            })
    }

    fun loadDocumentFolders(documentIds: List<DocumentId>) {
        resolveFolderModes(documentIds)
    }
}
