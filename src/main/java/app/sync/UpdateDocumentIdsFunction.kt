/*
 * Builds an Observable that, on each subscription, deletes two captured document lists from the
 * repository's document storage by id, first list then second, and then emits Unit.
 */
package app.sync

import com.meltadex.app.data.entity.DocumentLocal
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class UpdateDocumentIdsFunction(
    private val repository: SyncRepository,
    private val firstDocuments: List<DocumentLocal>,
    private val secondDocuments: List<DocumentLocal>,
) : (Unit) -> ObservableSource<out Unit> {
    /**
     * The two deletions run one after the other inside the callable; if the first throws, the
     * second is skipped and the error reaches the subscriber as onError.
     */
    private fun updateDocumentIds(
        repo: SyncRepository,
        first: List<DocumentLocal>,
        second: List<DocumentLocal>,
    ) {
        repo.documentStorage.deleteEmailDocuments(first.map { it.id })
        repo.documentStorage.deleteEmailDocuments(second.map { it.id })
    }

    override fun invoke(unit: Unit): ObservableSource<out Unit> {
        // Deferred with Observable.fromCallable so deletion happens on subscription.
        return Observable.fromCallable {
            updateDocumentIds(repository, firstDocuments, secondDocuments)
        }
    }
}
