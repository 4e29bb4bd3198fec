package app.text

/**
 * Callbacks for the selected text size, the offered sizes and font name changes.
 */
interface TextListener {
    fun onTextSizeChanged(sizeSelected: Int)
    fun onSizesAvailable(sizesAvailable: List<Int>, sizeSelected: Int)
    fun onFontNameChanged(newFontName : String)
}
