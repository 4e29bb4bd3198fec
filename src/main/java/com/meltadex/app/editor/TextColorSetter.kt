package com.meltadex.app.editor

import com.alratia.sharedcomponents.ui.text_formatting.TextFormattingView

/**
 * Adapter that forwards a color string to the text formatting view.
 */
class TextColorSetter(
    private val textFormattingView: TextFormattingView
) : (String) -> Unit {
    override fun invoke(color: String) {
        // The color string is passed through without parsing or validation.
        textFormattingView.setTextColor(color)
    }
}
