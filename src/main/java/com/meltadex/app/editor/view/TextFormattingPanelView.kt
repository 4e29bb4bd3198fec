package com.meltadex.app.editor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import formatting.FormattingPanelListener
import text.style.EditorTextStyle

/**
 * The text formatting panel: colour, size and font buttons for the text field being formatted.
 * Taps go to the listener; the chosen values land in the style set with [setData].
 */
class TextFormattingPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var listener: FormattingPanelListener? = null
    private var style: EditorTextStyle? = null
    private val colorButton = Button(context)
    private val sizeButton = Button(context)
    private val fontButton = Button(context)

    init {
        orientation = HORIZONTAL
        addView(colorButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(sizeButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(fontButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        colorButton.setOnClickListener {
            val current = style?.color ?: DEFAULT_COLORS.first()
            listener?.onColorClicked(DEFAULT_COLORS, current)
        }
        sizeButton.setOnClickListener { style?.let { listener?.onSizeClicked(it.size) } }
        fontButton.setOnClickListener { style?.let { listener?.onFontClicked(it.font) } }
    }

    fun setListener(listener: FormattingPanelListener) {
        this.listener = listener
    }

    fun setData(style: EditorTextStyle) {
        this.style = style
        render()
    }

    fun setFontSize(size: Int) {
        style?.size = size
        render()
    }

    private fun render() {
        val style = style ?: return
        colorButton.setBackgroundColor(style.color)
        sizeButton.text = style.size.toString()
        fontButton.text = style.font
    }

    private companion object {
        val DEFAULT_COLORS = listOf(0xFF000000.toInt(), 0xFF1E56A0.toInt(), 0xFFD32F2F.toInt(), 0xFF388E3C.toInt())
    }
}
