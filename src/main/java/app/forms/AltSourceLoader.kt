/*
 * Pairs the page list and the form items fetched for one id and mode into a single ResultPair.
 */
package app.forms

import editor.feature.EditorMode
import io.reactivex.Single

class AltSourceLoader(
    private val catalogRepository: CatalogRepository,
    private val secondarySource: CatalogRepository2,
) {
    fun load(id: String, mode: EditorMode): Single<ResultPair> {
        val primary = catalogRepository.buildPages(id, mode)
        val secondary = secondarySource.loadFormItems(id, mode)

        // zipWith emits only after both Singles succeed, and an error from either fails the
        // result.
        return primary.zipWith(secondary) { first, second ->
            ResultPair(first, second)
        }
    }
}
