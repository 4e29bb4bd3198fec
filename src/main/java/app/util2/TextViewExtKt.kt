/*
 * Extension functions for TextView that set colors, fonts, compound drawables, length limits and
 * HTML or resolved text. Resource ids are turned into values through the view's own context, and
 * theme colors are resolved with MaterialColors. setTextFromResource routes a string resource
 * through setHtmlText, so the resource text is parsed as HTML.
 */
package app.util2

import android.graphics.Color
import android.graphics.Paint
import android.text.Html
import android.text.InputFilter
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import app.navigation.Text2
import app.navigation.TextResolver
import com.google.android.material.color.MaterialColors

fun TextView.setTextColorRes(@ColorRes colorResId: Int) {
    this.setTextColor(ContextCompat.getColor(context, colorResId))
}

fun TextView.getTextString(): String {
    return this.text.toString()
}

fun TextView.clearCompoundDrawables() {
    this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
}

fun TextView.setCompoundDrawables(start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) {
    // Takes drawable resource ids; 0 leaves that side empty.
    this.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)
}

fun TextView.setIconTint(@ColorRes colorResId: Int) {
    TextViewCompat.setCompoundDrawableTintList(this, ContextCompat.getColorStateList(context, colorResId))
}

fun TextView.setFontRes(@FontRes font: Int) {
    this.typeface = ResourcesCompat.getFont(this.context, font)
}

fun TextView.setFontByCondition(condition: Boolean, @FontRes trueFont: Int, @FontRes falseFont: Int) {
    this.setFontRes(if (condition) trueFont else falseFont)
}

fun TextView.setMaxLength(maxLength: Int) {
    val filterArray = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    // Appends a LengthFilter and keeps existing filters; calling it twice leaves both limits
    // active, so the smaller one applies.
    this.filters = this.filters.toMutableList().apply { addAll(filterArray) }.toTypedArray()
}

fun TextView.setFormattedText(value: Text2) = this.setText(TextResolver.resolve(value, context), TextView.BufferType.NORMAL)

fun TextView.setMaterialTextColor(@AttrRes resId: Int, @ColorInt defaultColor: Int = Color.BLACK) {
    // MaterialColors resolves the theme attribute on this view and returns defaultColor when the
    // attribute does not resolve.
    this.setTextColor(MaterialColors.getColor(this, resId, defaultColor))
}

fun TextView.setTextFromResource(@StringRes textRes: Int) {
    // The string passes through HTML parsing, so tags in it render and a literal '<' must be
    // escaped.
    this.setHtmlText(this.context.getString(textRes))
}

fun TextView.setHtmlText(s1: String) {
    // COMPACT mode separates block elements with single line breaks, unlike the LEGACY mode used
    // by TextFileUtils.htmlToSpanned.
    this.text = Html.fromHtml(s1, Html.FROM_HTML_MODE_COMPACT)
}

/**
 * Applies type as a text appearance style resource.
 */
fun TextView.setAutoSizeText(type: Int) = TextViewCompat.setTextAppearance(this, type)

fun TextView.setUnderlined() {
    // OR keeps the other paint flags already set.
    this.paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
