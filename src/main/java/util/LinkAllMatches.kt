package util

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * This text with every occurrence of [textToBeLinked] made clickable: a tap runs [onClick]. Links
 * keep no underline and are drawn bold when [boldLink] is set.
 */
fun String.linkAllMatchesInString(
    textToBeLinked: String,
    onClick: () -> Unit,
    boldLink: Boolean = false
): SpannableString {
    val spannable = SpannableString(this)
    if (textToBeLinked.isEmpty()) return spannable
    var start = indexOf(textToBeLinked)
    while (start >= 0) {
        val clickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.isFakeBoldText = boldLink
            }
        }
        spannable.setSpan(clickable, start, start + textToBeLinked.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = indexOf(textToBeLinked, start + textToBeLinked.length)
    }
    return spannable
}
