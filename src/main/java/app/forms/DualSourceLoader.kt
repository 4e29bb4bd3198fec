package app.forms

import editor.feature.EditorMode
import f90.z

class DualSourceLoader(
    private val primarySource: OrderRepository,
    private val secondarySource: ArchiveRepository,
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
