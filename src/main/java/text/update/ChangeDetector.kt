package text.update

import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ViewMetrics
import model.EditorDataState

internal class ChangeDetector {

    fun computeChanges(
        updateText: StyledText?,
        element: EditorDataState<Tool<TextTool>>,
    ): Set<ChangeType> {
        // A null update reports every change type, so callers treat it as a full refresh.
        updateText ?: return ChangeType.entries.toSet()
        val currentBounds = element.data.position.deviceMetrics
        val currentTool = element.data.toolDetails
        val sizeChanged = updateText.style.size != currentTool.fontProperties.size
        return buildSet {
            if(textChanged(updateText, currentTool)) add(ChangeType.TEXT)
            // Position counts when any of x, y, width or height differs and the font size is
            // unchanged; a size change moves the bounds on its own, so it is not reported as a
            // move.
            if(anyBoundDiffers(updateText, currentBounds) && sizeChanged.not()) add(ChangeType.POSITION)
        }
    }

    private fun anyBoundDiffers(updateText: StyledText, currentBounds: ViewMetrics) =
        currentBounds.let {it.x != updateText.x || it.y != updateText.y ||
                it.width != updateText.width || it.height != updateText.height}

    /**
     * Any style difference, not only the text content, counts as a text change.
     */
    private fun textChanged(updateText: StyledText, currentTool: TextTool) =
        updateText.text.toString() != currentTool.data.text ||
                updateText.style != currentTool.fontProperties

    enum class ChangeType { TEXT, POSITION }
}
