/*
 * Renders a text label with an optional trailing arrow that can be styled as enabled or disabled.
 * init inflates the layout and then applies the label text and arrow visibility from XML
 * attributes through the property setters, which write into the child views. enabledButton
 * switches both the view's enabled flag and the colors of the label and arrow.
 */
package com.dratavo.signnownew.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.meltadex.android.R
import dg.StyleableAttrs
import dg.ViewIds
import km.hide
import km.show

class SnPlainTextButton : FrameLayout {

    /**
     * A property initializer stores its default directly without running the setter, so no view
     * lookup happens before the layout is inflated.
     */
    var plainText: String = ""
        set(value) {
            findViewById<TextView>(ViewIds.plainTextLabel).text = value
            field = value
        }
    var showArrow: Boolean = true
        set(value) {
            if (value) {
                findViewById<ImageView>(ViewIds.plainTextArrow).show()
            } else {
                findViewById<ImageView>(ViewIds.plainTextArrow).hide()
            }
            field = value
        }
    /**
     * This property is not set in init. Until it is first assigned, the colors come from the
     * layout and isEnabled keeps the view's default.
     */
    var enabledButton: Boolean = true
        set(value) {
            if (value) {
                applyEnabledStyle()
            } else {
                applyDisabledStyle()
            }
            field = value
        }

    constructor(context: Context) : super(context) {
        init(null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(set: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.sn_plain_text_button, this)
        val typedArray = context?.obtainStyledAttributes(set, StyleableAttrs.plainTextButton)
        // These assignments run after inflation because they go through setters that look up child
        // views. Index 0 is the label, and index 1 is the arrow flag, which defaults to true.
        plainText = typedArray?.getString(0) ?: ""
        showArrow = typedArray?.getBoolean(1, true) ?: true
        typedArray?.recycle()
    }

    /**
     * The label and the arrow share one muted color. SRC_IN replaces the arrow's pixels with that
     * color while keeping its shape.
     */
    private fun applyDisabledStyle() {
        isEnabled = false
        findViewById<TextView>(ViewIds.plainTextLabel).setTextColor(
            ContextCompat.getColor(context,
                R.color.send_feedback_color))
        findViewById<ImageView>(ViewIds.plainTextArrow).setColorFilter(
            ContextCompat.getColor(context,
                R.color.send_feedback_color), PorterDuff.Mode.SRC_IN)
    }

    private fun applyEnabledStyle() {
        isEnabled = true
        findViewById<TextView>(ViewIds.plainTextLabel).setTextColor(
            ContextCompat.getColor(context,
                R.color.text_action))
        findViewById<ImageView>(ViewIds.plainTextArrow).setColorFilter(
            ContextCompat.getColor(context,
                R.color.main_blue), PorterDuff.Mode.SRC_IN)
    }

}
