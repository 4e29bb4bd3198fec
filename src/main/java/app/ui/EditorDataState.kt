package app.ui

/**
 * System bar insets that applyInsets adds to the initial indent: the sides that are not set stay 0.
 */
internal data class EditorDataState(val left: Int = 0, val right: Int = 0, val bottom: Int = 0)
