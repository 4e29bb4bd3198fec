package selection

import androidx.compose.ui.graphics.Color

/**
 * Holds a handle color and a background color that together form a selection color theme.
 */
internal data class SelectionColors(
    val selectionHandleColor: Color,
    val selectionBackgroundColor: Color,
)
