package utils

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.annotation.StringRes
import app.util2.TextFileUtils

/**
 * The string resource [resId].
 */
fun Context.string(@StringRes resId: Int): String = getString(resId)

/**
 * This text in bold, a line break, then [next] (in bold too when [boldNext]).
 */
fun CharSequence.boldAppendBr(next: CharSequence, boldNext: Boolean): SpannableStringBuilder =
    SpannableStringBuilder().appendStyled(this, bold = true).appendBr(next, boldNext)

/**
 * Appends a line break and [next] (in bold when [bold]).
 */
fun SpannableStringBuilder.appendBr(next: CharSequence, bold: Boolean): SpannableStringBuilder =
    append("\n").appendStyled(next, bold)

/**
 * Appends the last line: a line break and [next].
 */
fun SpannableStringBuilder.appendLastBr(next: CharSequence): SpannableStringBuilder = append("\n").append(next)

private fun SpannableStringBuilder.appendStyled(text: CharSequence, bold: Boolean): SpannableStringBuilder {
    val start = length
    append(text)
    if (bold) setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * This text followed by [appended]; a tap on the appended part calls [onClick].
 */
fun String.withUnderlinedAppendedTextWithClick(
    appended: String,
    onClick: () -> Unit,
    underline: Boolean = false,
): SpannableString = TextFileUtils.linkAllMatchesInString(this + appended, appended, onClick, underline)
