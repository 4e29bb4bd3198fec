/*
 * Chooses which loader produces the field groups for a notification target and returns that
 * loader's Single unchanged. Folder and named-item targets go to the edit loader, string-folder,
 * typed, typed-named and deep-link targets go to the sign loader, and typed-list and
 * deep-link-data targets go to the show-fields source.
 */
package app.editor.instruments

import app.document.actions.NotificationTarget
import app.document.fields2.FieldGroup
import io.reactivex.Single

class FieldsActionRouter(
    private val editPrefill: EditPrefillUseCase,
    private val signPrefill: SignPrefillUseCase,
    private val showFieldsDocumentSource: ShowFieldsDocumentSource,
) {

    /**
     * The when has no else, so a new NotificationTarget subtype will not compile until it is
     * routed here. TypedNamedTarget and DeepLinkTarget load only their first item, and first()
     * throws NoSuchElementException when items is empty.
     */
    fun prefillFor(target: NotificationTarget): Single<List<FieldGroup>> = when (target) {
        is NotificationTarget.NamedFolderTarget,
        is NotificationTarget.FolderOnlyTarget,
        is NotificationTarget.FolderListTarget,
        is NotificationTarget.NamedItemTarget,
        is NotificationTarget.FlaggedFolderTarget,
            -> editPrefill.loadDocumentsWithRoles(target.items)

        // A merged group's documents (TypedTarget) open together in the editor: each one's fields are loaded.
        is NotificationTarget.StringFolderTarget,
        is NotificationTarget.TypedTarget,
            -> signPrefill.loadDocumentsWithRoles(target.items)

        is NotificationTarget.TypedNamedTarget,
        is NotificationTarget.DeepLinkTarget,
            -> signPrefill.loadDocumentsWithRoles(
            listOf(target.items.first())
        )

        is NotificationTarget.TypedListTarget,
        -> showFieldsDocumentSource.loadDocumentsWithRoles(target.items)

        is NotificationTarget.DeepLinkDataTarget,
            -> showFieldsDocumentSource.loadDocumentsWithRoles(target.items)
    }
}
