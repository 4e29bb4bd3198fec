package text.style

/**
 * The formatting of a text field being edited: font, size, colour and the bold/italic/underline
 * flags. Each change is passed to the style listener.
 */
class EditorTextStyle(
    font: String,
    size: Int,
    color: Int,
    bold: Boolean = false,
    italic: Boolean = false,
    underline: Boolean = false,
) {
    private var listener: ((EditorTextStyle) -> Unit)? = null

    var font: String = font
        set(value) { field = value; notifyChanged() }
    var size: Int = size
        set(value) { field = value; notifyChanged() }
    var color: Int = color
        set(value) { field = value; notifyChanged() }
    var bold: Boolean = bold
        set(value) { field = value; notifyChanged() }
    var italic: Boolean = italic
        set(value) { field = value; notifyChanged() }
    var underline: Boolean = underline
        set(value) { field = value; notifyChanged() }

    fun setOnStyleChangedListener(listener: (EditorTextStyle) -> Unit) {
        this.listener = listener
    }

    private fun notifyChanged() {
        listener?.invoke(this)
    }
}
