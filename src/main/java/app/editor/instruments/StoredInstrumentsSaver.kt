/*
 * Saves stored instruments for a notification target. The target's type picks an EditorMode and a
 * list of document items. Each item is loaded through altSourceLoader with that mode, and each
 * result is passed to constructorMapper.mapResult.
 */
package app.editor.instruments

import app.codegen.ConstructorMapper
import app.document.actions.NotificationTarget
import editor.feature.EditorMode
import app.folders3.DocumentId
import app.forms.AltSourceLoader
import io.reactivex.Completable
import io.reactivex.rxkotlin.toObservable

class StoredInstrumentsSaver(
    private val altSourceLoader: AltSourceLoader,
    private val constructorMapper: ConstructorMapper
) {
    fun saveInstrumentsFor(target: NotificationTarget): Completable {
        val mode = resolveMode(target)
        // resolveDocumentRoles runs here, before subscription, so a target with no items throws
        // from first() at call time instead of yielding a failed Completable.
        val source = resolveDocumentRoles(target).toObservable()

        return source
            .flatMapSingle {
                val documentId = DocumentId(it.value).value
                altSourceLoader.load(documentId, mode)
            }
            .flatMapCompletable { constructorMapper.mapResult(it) }
    }

    /**
     * The when has no else branch, so each new NotificationTarget subtype needs its own mode here
     * before the code compiles.
     */
    private fun resolveMode(target: NotificationTarget) = when (target) {
            is NotificationTarget.TypedTarget -> EditorMode.EDIT
            is NotificationTarget.TypedListTarget -> EditorMode.VIEW
            is NotificationTarget.TypedNamedTarget -> EditorMode.SIGN

            is NotificationTarget.NamedFolderTarget -> EditorMode.EDIT
            is NotificationTarget.FolderListTarget -> EditorMode.EDIT
            is NotificationTarget.FolderOnlyTarget -> EditorMode.EDIT
            is NotificationTarget.NamedItemTarget -> EditorMode.EDIT
            is NotificationTarget.FlaggedFolderTarget -> EditorMode.EDIT

            is NotificationTarget.DeepLinkDataTarget -> EditorMode.VIEW
            is NotificationTarget.StringFolderTarget -> EditorMode.SIGN
            is NotificationTarget.DeepLinkTarget -> EditorMode.SIGN
    }

    // Only the two list targets keep all of their documents; the others use the first one.
    private fun resolveDocumentRoles(target: NotificationTarget) = when (target) {
        is NotificationTarget.TypedTarget -> target.items
        is NotificationTarget.TypedListTarget -> target.items
        is NotificationTarget.TypedNamedTarget -> listOf(
            target.items.first()
        )

        else -> listOf(
            target.items.first()
        )
    }
}
