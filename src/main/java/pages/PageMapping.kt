package pages

/**
 * Where a page moved to: its index before and after the pages were rearranged.
 */
data class PageMapping(
    val oldIndex: Int,
    val newIndex: Int
)
