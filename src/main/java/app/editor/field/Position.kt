/*
 * Pairs document and device view metrics; device metrics default to all -1 fields.
 */
package app.editor.field

data class Position(
    val documentMetrics: ViewMetrics,
    val deviceMetrics: ViewMetrics = defaultMetrics
) {
    companion object PositionCompanion {
        val defaultMetrics = ViewMetrics(x = -1f, y = -1f, width = -1f, height = -1f)
    }
}
