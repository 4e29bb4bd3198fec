package app.editor.field

data class Position(
    val documentMetrics: ViewMetrics,
    val deviceMetrics: ViewMetrics = defaultMetrics
) {
    companion object PositionCompanion {
        /**
         * Minus one in every field marks device metrics as not yet measured.
         */
        val defaultMetrics = ViewMetrics(offsetX = -1f, offsetY = -1f, deltaWidth = -1f, deltaHeight = -1f)
    }
}
