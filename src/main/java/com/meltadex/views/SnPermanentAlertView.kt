package com.meltadex.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import com.meltadex.android.R

/**
 * A helper text that stays on screen under an input; it switches to the error color while the
 * input is invalid.
 */
class SnPermanentAlertView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var error = false

    init {
        setTextColor(ContextCompat.getColor(context, R.color.alert_hint_text))
    }

    fun hasError(): Boolean = error

    fun showError() {
        error = true
        setTextColor(ContextCompat.getColor(context, R.color.alert_error_text))
    }

    fun hideError() {
        error = false
        setTextColor(ContextCompat.getColor(context, R.color.alert_hint_text))
    }

    /** Tints the leading icon with the colour resource. */
    fun setIconTintColor(colorRes: Int) {
        TextViewCompat.setCompoundDrawableTintList(this, ContextCompat.getColorStateList(context, colorRes))
    }

    /** Tints the background with the colour resource. */
    fun setBackgroundTintColor(colorRes: Int) {
        ViewCompat.setBackgroundTintList(this, ContextCompat.getColorStateList(context, colorRes))
    }

    /** Back to the plain hint look: hint text colour, no tints. */
    fun applyNeutralStyle() {
        hideError()
        TextViewCompat.setCompoundDrawableTintList(this, null)
        ViewCompat.setBackgroundTintList(this, null)
    }

    fun setTextRes(textRes: Int) {
        setText(textRes)
    }
}
