/*
 * Loads the pages and form items for one id and mode, and pairs them into a ResultPair.
 */
package app.forms

import editor.feature.EditorMode
import io.reactivex.Single

class DualSourceLoader(
    private val orderRepository: OrderRepository,
    private val archiveRepository: ArchiveRepository,
) {
    fun load(id: String, mode: EditorMode): Single<ResultPair> {
        val primary = orderRepository.buildPages(id, mode)
        val secondary = archiveRepository.loadFormItems(id, mode)

        // The pair is emitted only when both Singles succeed, and either error fails the whole
        // load.
        return primary.zipWith(secondary) { first, second ->
            ResultPair(first, second)
        }
    }
}
