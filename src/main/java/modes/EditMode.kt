package modes

import app.editor.resize.PageSizeSpec
import document.actions.ActionItem
import text.style.EditorTextStyle

/** The editor's editing mode. */
sealed interface EditMode {
    /** Plain viewing and placing of fields. */
    object Default : EditMode

    /** An element is being resized through the resize panel. */
    class Resizing(val element: PageSizeSpec) : EditMode

    /** The text of field [fieldId] is being formatted. */
    class TextFormatting(
        val fieldId: String,
        val textStyle: EditorTextStyle,
        val sizeRange: SizeRange,
    ) : EditMode

    /** A field is being filled in. */
    class FieldFilling(val field: ActionItem.FieldFocus) : EditMode

    /** The font sizes offered: from [from] to [to] in steps of [step]. */
    class SizeRange(val from: Int, val to: Int, val step: Int)
}
