/*
 * Builds the final EditorRoute for an open from the kind of NotificationTarget. It chooses the
 * editor mode, which document ids go in and whether the current screen closes, then wraps the
 * route with observableJust so it can follow the setup steps in DocumentOpener.
 */
package app.document.actions

import app.folders3.DocumentId
import app.util2.observableJust
import editor.feature.EditorMode
import editor.feature.EditorRoute
import app.document.actions.NotificationTarget.DeepLinkDataTarget
import app.document.actions.NotificationTarget.DeepLinkTarget
import app.document.actions.NotificationTarget.FlaggedFolderTarget
import app.document.actions.NotificationTarget.FolderListTarget
import app.document.actions.NotificationTarget.FolderOnlyTarget
import app.document.actions.NotificationTarget.NamedFolderTarget
import app.document.actions.NotificationTarget.NamedItemTarget
import app.document.actions.NotificationTarget.StringFolderTarget
import app.document.actions.NotificationTarget.TypedListTarget
import app.document.actions.NotificationTarget.TypedNamedTarget
import app.document.actions.NotificationTarget.TypedTarget

class DocumentStateMapper {

    /**
     * Folder-style targets open every item for editing. The typed-named and string-folder targets
     * keep only their first item, for signing. A FlaggedFolderTarget's flag both closes the
     * current screen and reverses the animation, so flag true gives true for both.
     */
    fun mapToState(target: NotificationTarget) =
        when (target) {
            is NamedItemTarget,
            is FolderListTarget,
            is FolderOnlyTarget,
            is NamedFolderTarget -> EditorRoute(target.items, EditorMode.EDIT)

            is FlaggedFolderTarget -> EditorRoute(
                target.items,
                EditorMode.EDIT,
                closeCurrentScreen = target.flag,
                withReverseAnimation = target.flag
            )
            is TypedNamedTarget,
            is StringFolderTarget -> EditorRoute(
                listOf(target.items.first()),
                EditorMode.SIGN
            )
            is DeepLinkTarget -> {
                // Deep-link targets build their single id from the target name rather than from
                // items; this one always closes the current screen.
                EditorRoute(
                    documentIds = listOf(DocumentId.of(target.name)),
                    state = EditorMode.SIGN,
                    closeCurrentScreen = true
                )
            }
            is DeepLinkDataTarget -> {
                // Opens in view mode and closes the current screen only when the target flag is
                // set.
                EditorRoute(
                    documentIds = listOf(DocumentId.of(target.name)),
                    state = EditorMode.VIEW,
                    closeCurrentScreen = target.flag,
                )
            }
            is TypedListTarget -> EditorRoute(target.items, EditorMode.VIEW)
            is TypedTarget -> EditorRoute(target.items, EditorMode.SIGN)
        }.observableJust()
}
