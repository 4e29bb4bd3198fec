package fieldcreation

/** Where a field is placed. */
sealed interface FieldPlacement {
    /** At [left]/[top] (page pixels) on page [pageNumber]. */
    class Position(val pageNumber: Int, val left: Int, val top: Int) : FieldPlacement
}
