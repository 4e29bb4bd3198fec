/*
 * Turns formatting actions into updated copies of the text element being edited in formatting
 * mode. applyAction reads the element's latest version from the InstrumentSource, applies the
 * action to its font properties and returns the result wrapped in an ElementAction. discardChanges
 * instead returns the element as it was when formatting mode was entered. Both public methods
 * require the EditorController to be in FormattingMode. Only a font-size change recomputes the
 * element's bounds: they grow to fit sample text and are kept inside the document.
 */
package app.editor.formatting

import android.util.Size
import app.document.signature.TextMeasurer
import app.editor.field.Field
import app.editor.field.FontProperties
import app.editor.field.PageElement
import app.editor.field.Position
import app.editor.field.StyledField
import app.editor.field.ViewMetrics
import app.editor.geometry.ScaleFactor
import app.editor.mode.EditorController
import si.EditorMode
import editor.fields.FieldTypes.calculateScale
import editor.fields.FieldTypes.scaleRect
import app.instrument.InstrumentSource
import document.actions.ActionArray
import document.actions.ElementAction
import document.actions.ElementResult
import document.actions.FieldResult
import text.formatting.FontFamily
import v7.FormattingAction
import v7.TextAlignment

class TextFormattingEditor(
        private val editorController: EditorController,
        private val repository: InstrumentSource,
        private val scaleCalculator: TextMeasurer
) {

    // Grows the frame to fit the sample text and shifts it back inside the document bounds.
    private fun computeBounds(frame: ViewMetrics, font: FontProperties, documentSize: Size, scale: ScaleFactor): Position {
        // Measures a two-letter sample in the new font to get a minimum box; each dimension keeps
        // the larger of the frame and the text, so the frame can grow but never shrinks.
        val textSize = scaleCalculator.measureSize(font, "Ty", documentSize)
        val width = if (frame.width >= textSize.width) frame.width else textSize.width
        val height = if (frame.height >= textSize.height) frame.height else textSize.height
        // Example: document width 600, frame.x 500 and width 150 give overlayRight 50, so x
        // becomes 450 and the right edge lands exactly on 600. A frame that already fits keeps its
        // x, and the same logic applies to y.
        val overlayRight = (frame.x + width) - documentSize.width
        val overlayBottom = (frame.y + height) - documentSize.height
        val x = if (overlayRight > 0) frame.x - overlayRight else frame.x
        val y = if (overlayBottom > 0) frame.y - overlayBottom else frame.y
        val rect = ViewMetrics(x, y, width, height)
        return Position(scaleRect(rect, scale), rect)
    }

    /**
     * Returns the repository's current copy of the element named by the mode's pageElement. It
     * throws if the mode is wrong, or through the !! if the element is missing or not a
     * StyledField, since takeIf then yields null.
     */
    private fun currentState(): PageElement<Field<StyledField>> {
        val currentMode = editorController.mode
        require(currentMode is EditorMode.FormattingMode) {
            "Editor is not in ${EditorMode.FormattingMode::class.simpleName}. Current mode is ${currentMode::class.simpleName}"
        }

        val result = repository.getTool(currentMode.pageElement.instrumentId, currentMode.pageElement.documentId.value)
                ?.takeIf { it.instrument.fieldDetails is StyledField } as PageElement<Field<StyledField>>?
        return if (result!!.instrument.position.deviceMetrics == Position.defaultMetrics) {
            result.copy(
                    instrument = result.instrument.copy(
                            position = result.instrument.position.copy(
                                    deviceMetrics = currentMode.pageElement.instrument.position.deviceMetrics
                            )
                    )
            )
        } else {
            result
        }
    }

    private fun getScale(): ScaleFactor {
        val currentMode = editorController.mode
        require(currentMode is EditorMode.FormattingMode) {
            "Cannot extract scale proceed because current mode is: ${currentMode::class.simpleName}"
        }
        // The scale comes from the element captured at mode entry, not from the repository copy.
        return calculateScale(currentMode.pageElement.instrument.position)
    }

    fun discardChanges(): ElementResult {
        val currentMode = editorController.mode
        require(currentMode is EditorMode.FormattingMode) {
            "Cannot discard change text formatting because current mode is: ${currentMode::class.simpleName}"
        }

        // Re-emits the element as captured when formatting mode began, which drops any changes
        // made through applyAction, followed by FieldResult.create().
        return ActionArray(ElementAction(currentMode.pageElement), FieldResult.create())
    }

    fun applyAction(action: FormattingAction, documentSize: Size): ElementResult {
        // Each call starts from the repository's current copy, not from the result of a previous
        // call.
        val updated = applyChange(currentState(), action, documentSize)
        return ElementAction(updated)
    }

    private fun applyAlignment(fontProperties: FontProperties, alignment: TextAlignment): FontProperties {
        return fontProperties.copy(
            alignment = fontProperties.alignment.copy(
                horizontal = when (alignment) {
                    TextAlignment.LEFT -> FontProperties.HorizontalAlignment.LEFT
                    TextAlignment.CENTER -> FontProperties.HorizontalAlignment.CENTER
                    TextAlignment.RIGHT -> FontProperties.HorizontalAlignment.RIGHT
                }
            )
        )
    }

    /**
     * Replaces the font with the FontFamily whose familyName equals name, looked up through
     * colorMap. getValue throws NoSuchElementException for an unknown name.
     */
    private fun applyColor(fontProperties: FontProperties, name: String): FontProperties {
        return fontProperties.copy(
                font = colorMap.getValue(name)
        )
    }

    private fun applyStyle(
            fontProperties: FontProperties,
            isBold: Boolean,
            isItalic: Boolean,
            underlined: Boolean
    ): FontProperties {
        // Rebuilds Modifiers positionally as bold, italic, underlined. Callers pass through the
        // current values of the flags they are not changing.
        return fontProperties.copy(
                modifiers = FontProperties.Modifiers(
                        isBold,
                        isItalic,
                        underlined
                )
        )
    }

    private fun applyChange(
        state: PageElement<Field<StyledField>>,
        action: FormattingAction,
        documentSize: Size
    ): PageElement<Field<StyledField>> {
        val fontProperties = state.instrument.fieldDetails.fontProperties
        val updatedFontProperties = when (action) {
            is FormattingAction.FontSize -> {
                // Only the size is set here; the bounds for this case are recomputed below.
                fontProperties.copy(size = action.size)
            }
            is FormattingAction.Color -> {
                // Incoming hex is passed through Color.normalize before it is stored.
                fontProperties.copy(color = FontProperties.Color.normalize(action.hex))
            }
            is FormattingAction.Bold -> {
                applyStyle(
                        fontProperties,
                        isBold = action.enabled,
                        isItalic = fontProperties.modifiers.italic,
                        underlined = fontProperties.modifiers.underlined
                )
            }
            is FormattingAction.Italic -> {
                applyStyle(
                        fontProperties,
                        isBold = fontProperties.modifiers.bold,
                        isItalic = action.enabled,
                        underlined = fontProperties.modifiers.underlined
                )
            }
            is FormattingAction.Alignment -> {
                applyAlignment(fontProperties, action.alignment)
            }
            is FormattingAction.FontFamilyName -> {
                applyColor(fontProperties, action.name)
            }
        }

        // Only a size change recomputes the bounds, using the new font and the mode's scale. Every
        // other action keeps the stored position.
        val bounds = if (action !is FormattingAction.FontSize) {
            state.instrument.position
        } else {
            computeBounds(state.instrument.position.deviceMetrics, updatedFontProperties, documentSize, getScale())
        }
        return state.copy(
                instrument = state.instrument.copy(
                        position = bounds,
                        fieldDetails = state.instrument.fieldDetails.withFontProperties(updatedFontProperties)
                )
        )
    }

    /**
     * Built once, on first use. If two families share a familyName, the last one in values() wins.
     */
    private val colorMap: Map<String, FontFamily> by lazy { FontFamily.values().associateBy { it.familyName } }
}
