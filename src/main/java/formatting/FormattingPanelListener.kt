package formatting

/** Taps on the text formatting panel's colour, size and font controls. */
interface FormattingPanelListener {
    fun onColorClicked(colors: List<Int>, selected: Int)

    fun onSizeClicked(size: Int)

    fun onFontClicked(font: String)
}
