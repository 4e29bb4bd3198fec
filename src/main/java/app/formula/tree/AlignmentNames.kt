/*
 * Maps the editor's horizontal and vertical alignment enum values to lowercase name strings, with
 * one fixed name per value.
 */
package app.formula.tree

import app.editor.field.FontProperties.HorizontalAlignment
import app.editor.field.FontProperties.VerticalAlignment

class AlignmentNames {

    fun horizontalName(alignment: HorizontalAlignment): String {
        // The when has no else branch, so a new enum constant fails to compile until it is given a
        // name here.
        return when (alignment) {
            HorizontalAlignment.LEFT -> "left"
            HorizontalAlignment.CENTER -> "center"
            HorizontalAlignment.RIGHT -> "right"
        }
    }

    fun verticalName(alignment: VerticalAlignment): String {
        return when (alignment) {
            VerticalAlignment.TOP -> "top"
            // Vertical CENTER maps to "middle", not "center" as on the horizontal side.
            VerticalAlignment.CENTER -> "middle"
            VerticalAlignment.BOTTOM -> "bottom"
        }
    }
}
