package si

import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.StyledField
import app.editor.formatting.FormattingController
import text.formatting.FontFamily

/**
 * The mode the editor is in now: idle, editing one element, formatting a text field, or not
 * editable at all.
 */
sealed class EditorMode {

    /**
     * Nothing is being edited.
     */
    object Idle : EditorMode()

    /**
     * One element is being edited; actions on other elements are held back.
     */
    class Element(val element: PageElement<out Instrument>) : EditorMode()

    /**
     * The document cannot be changed.
     */
    object Locked : EditorMode()

    /**
     * The document is only shown.
     */
    object ReadOnly : EditorMode()

    /**
     * The text style of one field is being changed.
     */
    internal class FormattingMode(
        val colors: ColorPalettes,
        val fonts: Array<FontFamily>,
        val formattingController: FormattingController,
        val pageElement: PageElement<Field<StyledField>>,
    ) : EditorMode() {

        class ColorPalettes(
            val basic: IntArray,
            val more: IntArray,
            val expanded: IntArray,
        )
    }
}
