/*
 * Turns a document's enabled flag and the editor's open reasons into a stream of booleans saying
 * whether the document may be edited. Each value from the repository triggers a fresh permission
 * fetch, and the combined answer is emitted for it.
 */
package app.editor.sheet

import app.forms.OrderRepository
import editor.feature.EditorOpenReason
import io.reactivex.Observable
import ui.AccessScopeSource

class DocumentEditingFilter(
    private val accessScopeSource: AccessScopeSource,
    private val orderRepository: OrderRepository
) {

    fun observeEditableDocuments(documentId: String): Observable<Boolean> {
        // flatMap runs fetchPermissions again for every enabled value the repository emits, so
        // each answer reflects the reasons at that moment.
        return orderRepository.observeEnabled(documentId)
            .flatMap { isEnabled ->
                accessScopeSource.fetchPermissions()
                    .toObservable()
                    .map { reasons ->
                        val isEditingOfSigning = reasons.contains(EditorOpenReason.EDITING_OF_SIGNED)
                        val editingAfterSelfSigning =
                            reasons.contains(EditorOpenReason.EDITING_AFTER_SELF_SIGNING)
                        val isEditingInInvite =
                            reasons.contains(EditorOpenReason.EDITING_DURING_INVITE)
                        val isMySelf = reasons.contains(EditorOpenReason.MY_SELF)

                        // Example: reasons [EDITING_AFTER_SELF_SIGNING] with isEnabled false give
                        // false, and with isEnabled true give true; MY_SELF in the list gives
                        // false whatever isEnabled is.
                        !isMySelf &&
                                !isEditingInInvite &&
                                !isEditingOfSigning &&
                                (!editingAfterSelfSigning || isEnabled)
                    }
            }
    }
}
