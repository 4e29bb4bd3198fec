package app.editor.limit

import app.editor.field.Instrument
import app.editor.field.PageElement
import pages.PageMapping

class PageIndexRemapper {
    /**
     * Remap all position marks on doc fields between pages.
     */
    fun remapPageIndices(
        fields: List<PageElement<out Instrument>>,
        map: List<PageMapping>,
    ): List<PageElement<out Instrument>> {
        // If two mappings share an old page, the later one wins.
        val pageMap = map.associate { (oldVal, newVal) -> oldVal to newVal }
        // Fields on pages missing from the map are dropped, not kept. For example, with the map {1
        // to 3}, a field on page 2 disappears.
        return fields.filter { field -> field.page in pageMap }
            // Recalculating the positions and return the copy of updated field
            .map { filteredField ->
                filteredField.copy(page = pageMap.getValue(filteredField.page))
            }
    }
}
