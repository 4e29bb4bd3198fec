/*
 * Turns plain consent text into HTML. Newlines become <br/>, the text is split into
 * whitespace-separated words, and each word is written back with a trailing space. Emails, whether
 * plain or wrapped in a single-word bold tag, become mailto links, and words containing either
 * site host become https links.
 */
package app.consent2

import java.util.regex.Matcher
import java.util.regex.Pattern

object ConsentTextFormatter {

    private const val CONSENT_LINE_BREAK: String = "\n"
    private const val CONSENT_HTML_BREAK: String = "<br/>"
    private const val WHITESPACE: String = "\\s+"
    private const val BOLD_OPEN_TAG: String = "<b>"
    private const val BOLD_CLOSE_TAG: String = "</b>"

    private val emailPattern: Pattern = Pattern.compile(
        "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
        Pattern.CASE_INSENSITIVE
    )

    fun format(text: String): String = formatHtml(text)

    private fun formatHtml(text: String): String {
        // Line breaks are turned into HTML line breaks
        val txt = text.replace(CONSENT_LINE_BREAK, CONSENT_HTML_BREAK)
        val chunk = StringBuilder()
        val boldPattern = Pattern.compile("$BOLD_OPEN_TAG(.+?)$BOLD_CLOSE_TAG")
        // Newlines were replaced first, so "a\nb" stays one word, "a<br/>b". Runs of whitespace
        // collapse to a single space.
        val textList = txt.split(WHITESPACE.toRegex()).dropLastWhile { it.isEmpty() }
        textList.forEach { text ->
            val matcher: Matcher = boldPattern.matcher(text)
            // Only the first bold span in a word is checked. A bold phrase containing spaces is
            // split across words and never matches. An email span is replaced by its link without
            // the bold tags.
            if (matcher.find()) {
                val email = matcher.group(1)
                if (isEmail(email)) {
                    chunk.append(text.replaceRange(matcher.start(), matcher.end(), makeEmailLink(email))).append(" ")
                } else {
                    chunk.append(text).append(" ")
                }
                matcher.reset()
            } else {
                if (text.contains("brand-one.example", ignoreCase = true)
                    || text.contains("brand-two.example", ignoreCase = true)
                ) {
                    // Site link
                    chunk.append("<a href=https://").append(text).append(">").append(text)
                        .append("</a>").append(" ")
                } else {
                    // The support branch links the whole word even when extra characters, such as
                    // punctuation, make the anchored email check fail.
                    if (isEmail(text)) {
                        chunk.append(makeEmailLink(text)).append(" ")
                    } else if (text.contains("support@brand-two.example")) {
                        // Support address
                        chunk.append(makeEmailLink(text)).append(" ")
                    } else {
                        chunk.append(text).append(" ")
                    }
                }
            }
        }
        // Ends with a trailing space unless the input held no words, in which case the result is
        // empty.
        return chunk.toString()
    }

    private fun makeEmailLink(email: String): String {
        return "<a href=\"mailto:$email\">$email</a>"
    }

    private fun isEmail(text: String): Boolean {
        return emailPattern.matcher(text).find()
    }
}
