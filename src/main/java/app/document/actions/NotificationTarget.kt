/*
 * Sealed set of notification destinations, each giving the parent a list of document ids and a
 * TargetKind. Single-name variants wrap their name with DocumentId.of into a one-item list, while
 * list variants pass their items through. Most variants fix the kind to FOLDER; a few let the
 * caller choose and default to FOLDER. The flag, notify and selection values travel along for
 * whoever handles the target.
 */
package app.document.actions

import app.folders3.DocumentId
import app.selection.SelectionState

sealed class NotificationTarget(
    open val items: List<DocumentId>,
    open val type: TargetKind
) {
    class NamedItemTarget(
        val name: String,
        val selection: SelectionState?
    ) : NotificationTarget(listOf(DocumentId.of(name)), TargetKind.FOLDER)

    class NamedFolderTarget(
        val name: String,
        val options: SelectionState
    ) : NotificationTarget(listOf(DocumentId.of(name)), TargetKind.FOLDER)

    class StringFolderTarget(
        val name: String
    ) : NotificationTarget(listOf(DocumentId.of(name)), TargetKind.FOLDER)

    class FlaggedFolderTarget(
        items: List<DocumentId>,
        val flag: Boolean = false,
        val notify: Boolean = false
    ) : NotificationTarget(items, TargetKind.FOLDER)

    /**
     * Despite taking a name like DeepLinkTarget, its kind stays FOLDER unless the caller passes
     * another one.
     */
    class DeepLinkDataTarget(
        val name: String,
        val flag: Boolean = false,
        val notify: Boolean = false,
        override val type: TargetKind = TargetKind.FOLDER
    ) : NotificationTarget(listOf(DocumentId.of(name)), type)

    class FolderOnlyTarget(
        items: List<DocumentId>,
        val flag: Boolean
    ) : NotificationTarget(items, TargetKind.FOLDER)

    /**
     * Overrides both items and type, so the parent sees the caller's values directly.
     */
    class TypedTarget(
        override val items: List<DocumentId>,
        val flag: Boolean,
        val notify: Boolean,
        override val type: TargetKind = TargetKind.FOLDER
    ) : NotificationTarget(items, type)

    /**
     * The only variant whose kind is fixed to DEEP_LINK.
     */
    class DeepLinkTarget(
        val name: String,
        val flag: Boolean
    ) : NotificationTarget(listOf(DocumentId.of(name)), TargetKind.DEEP_LINK)

    class FolderListTarget(
        items: List<DocumentId>,
        val flag: Boolean,
        val selection: SelectionState? = null
    ) : NotificationTarget(items, TargetKind.FOLDER)

    class TypedNamedTarget(
        val name: String,
        override val type: TargetKind = TargetKind.FOLDER
    ) : NotificationTarget(listOf(DocumentId.of(name)), type)

    class TypedListTarget(
        override val items: List<DocumentId>,
        override val type: TargetKind = TargetKind.FOLDER
    ) : NotificationTarget(items, type)
}
