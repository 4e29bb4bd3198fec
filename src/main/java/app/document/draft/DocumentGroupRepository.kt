/*
 * Loads a document's data in two steps: it reads the document's EditorMode from
 * PermissionsRepository, then passes the id and that mode to AltSourceLoader, and emits the
 * ResultPair it returns.
 */
package app.document.draft

import app.editor.instrument.PermissionsRepository
import app.forms.AltSourceLoader
import app.forms.ResultPair
import editor.feature.EditorMode
import io.reactivex.SingleSource
class DocumentGroupRepository(
    private val client: AltSourceLoader,
    private val repository: PermissionsRepository
) {
    /**
     * Through flatMap, a failed mode lookup ends the chain before the loader is called.
     */
    fun loadGroupRolesByDocument(documentId: String) =
        repository
            .loadMode(documentId)
            .flatMap(ResultLoader(documentId))

    private inner class ResultLoader(
        private val documentId: String
    ) : (EditorMode) -> SingleSource<ResultPair> {
        override fun invoke(mode: EditorMode) =
            client.load(
                documentId,
                mode)
    }
}
