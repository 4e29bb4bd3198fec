package app.forms

import editor.feature.EditorMode
import f90.z

class AltSourceLoader(
    private val primarySource: CatalogRepository,
    private val secondarySource: CatalogRepository2,
) {
    /**
     * Both sources are requested before combining, so a failure from either one fails the combined
     * result.
     */
    fun load(id: String, mode: EditorMode): z<ResultPair> {
        val primary = primarySource.loadPages(id, mode)
        val secondary = secondarySource.loadTools(id, mode)

        return primary.f0(secondary) { first, second ->
            ResultPair(first, second)
        }
    }
}
