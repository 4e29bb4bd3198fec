package utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan

/**
 * Builds the styled texts of the information cards.
 */
object ContentFormatter {

    /**
     * The text with [link] appended, the link part opening that address when tapped.
     */
    fun withLink(text: String, link: String): SpannableString {
        val joined = "$text $link"
        return SpannableString(joined).apply {
            setSpan(URLSpan(link), joined.length - link.length, joined.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
