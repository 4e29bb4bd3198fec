/*
 * Works like DocumentListConsumer: the block handed to s.Y publishes the documents through the
 * repository only when the flag captured at construction is true.
 */
package app.sync

import com.meltadex.app.data.entity.DocumentLocal
import f90.s
import f90.v

internal class DocumentListConsumerAlt(
    private val shouldPublish: Boolean,
    private val repository: SyncRepository,
) : (List<DocumentLocal>) -> v<out Unit> {
    private fun runIfEnabledAlt(enabled: Boolean, repo: SyncRepository, items: List<DocumentLocal>) {
        // A false flag leaves the repository untouched and the list unpublished.
        if (enabled) {
            repo.publishDocuments(items)
        }
    }

    override fun invoke(list: List<DocumentLocal>): v<out Unit> {
        return s.Y {
            runIfEnabledAlt(shouldPublish, repository, list)
        }
    }
}
