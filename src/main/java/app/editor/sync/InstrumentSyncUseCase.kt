/*
 * Syncs documents in three ordered steps. First it clears their stored fields, then it loads and
 * maps each document in one access mode, and finally it deletes their templates and documents.
 * Each andThen step starts only after the previous one completes.
 */
package app.editor.sync

import app.codegen.FunctionMapper
import app.editor.instrument.PermissionsRepository
import app.folders3.DocumentId
import app.forms.DualSourceLoader
import app.util2.toObservable
import editor.feature.EditorMode
import io.reactivex.Completable

class InstrumentSyncUseCase(
    private val store: DualSourceLoader,
    private val repository: FunctionMapper,
    private val coordinator: AttachmentSyncGroup,
    private val permissionsRepository: PermissionsRepository,
) {

    /**
     * The list must be non-empty because first() throws otherwise, and the first document's mode
     * is used for all documents.
     */
    fun saveAll(documents: List<DocumentId>): Completable =
        permissionsRepository.loadMode(documents.first().value).flatMapCompletable { accessMode ->
            coordinator
                .combineFields(documents)
                .andThen(buildSaveChain(documents, accessMode))
                .andThen(coordinator.combineTasks(documents))
        }


    private fun buildSaveChain(documents: List<DocumentId>, accessMode: EditorMode): Completable {
        // flatMapCompletable subscribes to every document's load without waiting for the others,
        // and one failure fails the whole chain.
        return documents.toObservable().flatMapCompletable { doc ->
            store.load(doc.value, accessMode).flatMapCompletable {
                repository.mapResult(it)
            }
        }
    }
}
