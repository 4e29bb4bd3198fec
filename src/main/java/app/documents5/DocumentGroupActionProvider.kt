/*
 * Builds the action sheet entries for a document group. The app's folder type and the group's
 * template flag are turned into the action library's folder type. The library's action list is
 * then fetched through rxSingle. When the edit-invites experiment is on, selected actions are
 * marked shareable before SheetActionMapper turns the list into SheetAction2 items.
 */
package app.documents5

import actions.ActionItem
import actions.ActionProvider
import actions.ActionType
import app.abtest.EditInvitesExperiment
import app.documents4.FolderType
import app.picker.SheetAction2
import document3.DocumentContent
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

class DocumentGroupActionProvider(private val repository: ActionProvider) {
    private val mapper = SheetActionMapper()

    fun provideActions(documentContent: DocumentContent, folder: FolderType) : Single<List<SheetAction2>> {
        // The order of these checks matters: trash and archive win over the template flag, so a
        // template group in the trash bin maps to TRASH.
        val folderType = when {
            folder == FolderType.TRASH_BIN -> actions.FolderType.TRASH
            folder == FolderType.ARCHIVE -> actions.FolderType.ARCHIVE
            documentContent.documentGroupContent?.isTemplate == true -> actions.FolderType.TEMPLATES
            else -> actions.FolderType.DOCUMENTS
        }

        // A document with no group content is queried with an empty folder id.
        val groupId = documentContent.documentGroupContent?.id ?: ""
        // The experiment is read once, when provideActions is called, and not when the Single is
        // subscribed.
        return if (EditInvitesExperiment.isEnabled()) {
            rxSingle { repository.provideActions(folderId = groupId, folderType = folderType) }
                            .map(ShareableActionMarker)
                            .map(mapper::map)
        } else {
            rxSingle { repository.provideActions(folderId = groupId, folderType = folderType) }
                            .map(mapper::map)
        }
    }

    /**
     * Returns a new list in which only INVITE_TO_SIGN and EDIT_DOCUMENT items are copied with
     * isShareable = true; every other item is kept as the same instance. SheetActionMapper later
     * turns a shareable, non-selectable item into a ComingSoonAction.
     */
    private object ShareableActionMarker : Function1<List<ActionItem>, List<ActionItem>> {
        override fun invoke(actions: List<ActionItem>): List<ActionItem> =
            actions.mapTo(mutableListOf()) {
                if (it.getType() == ActionType.INVITE_TO_SIGN || it.getType() == ActionType.EDIT_DOCUMENT) it.copy(isShareable = true) else it
            }
    }
}
