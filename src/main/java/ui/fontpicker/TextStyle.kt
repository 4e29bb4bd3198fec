/*
 * Describes one picker row: its display text, its handwriting script and whether it is selected.
 */
package ui.fontpicker

import app.signature2.HandwritingScript

data class TextStyle(
    val text: String,
    val font: HandwritingScript,
    val selected: Boolean
)
