/*
 * Builds the formatting-mode editor state for a selected text element and wires up a controller
 * that reads that element's styling on demand. createEditorState first records the element with
 * the SelectionSyncer. It then passes toSingle a lambda that builds a FieldResult holding the
 * resource colour palettes, all font families, the controller and the element. The controller's
 * state provider looks the element up again in the InstrumentSource on every request, so it
 * reflects later edits rather than the copy captured here.
 */
package app.editor.formatting

import android.content.Context
import app.editor.field.Field
import app.editor.field.FontProperties
import app.editor.field.PageElement
import app.editor.field.StyledField
import app.render.RenderAction.OffsetElement
import si.EditorMode
import app.instrument.InstrumentSource
import app.util2.toSingle
import document.actions.ElementResult
import document.actions.FieldResult
import io.reactivex.Single
import text.formatting.FontFamily
import v7.FormattingState
import v7.TextAlignment
import com.meltadex.android.R

class FormattingStateFactory(
        private val context: Context,
        private val repository: InstrumentSource,
        private val controller: SelectionSyncer
) {

    fun createEditorState(offset: OffsetElement): Single<ElementResult> {
        // Recorded as the syncer's baseline, so SelectionSyncer.sync can later compare it against
        // the repository copy.
        controller.setLastState(offset.element.source as PageElement<Field<StyledField>>)
        return {
            FieldResult(
                EditorMode.FormattingMode(
                    colors = buildColors(),
                    fonts = FontFamily.values(),
                    formattingController = createFormattingController(
                        offset.element.source.instrumentId,
                        offset.element.source.documentId.value
                    ),
                    pageElement = offset.element.source as PageElement<Field<StyledField>>
                )
            )
        }.toSingle()
    }

    private fun buildColors(): EditorMode.FormattingMode.ColorPalettes {
        return EditorMode.FormattingMode.ColorPalettes(
                basic = loadColors(R.array.text_formatting_basic_colors),
                more = loadColors(R.array.text_formatting_more_colors),
                expanded = loadColors(R.array.text_formatting_expanded_colors),
        )
    }

    private fun loadColors(resId: Int): IntArray {
        val array = context.resources.obtainTypedArray(resId)
        // Undefined entries fall back to 0. The TypedArray is recycled only after every value has
        // been copied out, because it must not be read after recycle.
        return IntArray(array.length()) { index -> array.getColor(index, 0) }.also { array.recycle() }
    }

    private fun createFormattingController(instrumentId: String, documentId: String): FormattingController {
        return FormattingController {
            // Throws if the element is no longer in the repository (the !!) or if its field
            // details are not a StyledField (the cast).
            val styledField = repository.getTool(instrumentId, documentId)!!.instrument.fieldDetails as StyledField
            styledField.toState()
        }
    }

    private fun FontProperties.HorizontalAlignment.toAlignment(): TextAlignment {
        return when (this) {
            FontProperties.HorizontalAlignment.LEFT -> TextAlignment.LEFT
            FontProperties.HorizontalAlignment.CENTER -> TextAlignment.CENTER
            FontProperties.HorizontalAlignment.RIGHT -> TextAlignment.RIGHT
        }
    }

    private fun StyledField.toState(): FormattingState {
        // fontSizes is a fixed list of offered sizes and does not depend on the field's current
        // size.
        return FormattingState(
            fontName = fontProperties.font.familyName,
            fontSize = fontProperties.size,
            alignment = fontProperties.alignment.horizontal.toAlignment(),
            isBold = fontProperties.modifiers.bold,
            isItalic = fontProperties.modifiers.italic,
            color = fontProperties.color,
            fontSizes = listOf(8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 32, 36, 42, 48, 56, 64, 72)
        )
    }
}
