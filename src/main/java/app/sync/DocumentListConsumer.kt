/*
 * Maps a list of local documents to an f90 value built by s.Y, whose block publishes the list
 * through the repository only when the constructor flag is true.
 */
package app.sync

import com.meltadex.app.data.entity.DocumentLocal
import f90.s
import f90.v

internal class DocumentListConsumer(
    private val shouldPublish: Boolean,
    private val repository: SyncRepository,
) : (List<DocumentLocal>) -> v<out Unit> {
    private fun runIfEnabled(enabled: Boolean, repo: SyncRepository, items: List<DocumentLocal>) {
        // With the flag false, the block returns without touching the repository.
        if (enabled) {
            repo.publishDocuments(items)
        }
    }

    override fun invoke(list: List<DocumentLocal>): v<out Unit> {
        return s.Y {
            runIfEnabled(shouldPublish, repository, list)
        }
    }
}
