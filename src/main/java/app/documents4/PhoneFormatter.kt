/*
 * Keeps only the digits of a phone number and rewrites them as "(XXX) XXX-rest", and can strip
 * those symbols out again.
 */
package app.documents4

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Форматирование телефонных номеров для ввода и отображения.
 */
object PhoneFormatter {

    /**
     * For example, "555-123-4567" reduces to "5551234567" and comes back as "(555) 123-4567".
     */
    fun formatPhoneNumber(input: String): String {
        val digits = stripNonDigits(input)
        return applyPhoneFormat(
            digits,
            Pattern.compile("(\\d{3})(\\d{3})(\\d+)").matcher(digits),
            "($1) $2-$3"
        )
    }

    fun stripNonDigits(number: String): String = number.replace("[^\\d]".toRegex(), "")

    /**
     * Removes only parentheses, hyphens and spaces, so "+" and other characters stay; null gives
     * null.
     */
    fun stripPhoneSymbols(phoneNumber: String?): String? = phoneNumber?.replace("(", "")
        ?.replace(")", "")
        ?.replace("-", "")
        ?.replace(" ", "")

    /**
     * The first 14 characters of the pattern and the first 10 of the replacement are the whole of
     * each, so both branches apply the same regex. Seven digits "5551234" give "(555) 123-4", and
     * fewer than seven digits match nothing and return unchanged.
     */
    private fun applyPhoneFormat(input: String, matcher: Matcher, formattedText: String): String {
        val partialMin = matcher.pattern().pattern().substring(0, 14)
        val partialFormatted = formattedText.substring(0, 10)
        val partialMatcher =
            Pattern.compile(partialMin + "(\\d+)").matcher(input)
        return if (input.length < 10) {
            partialMatcher.replaceAll(partialFormatted)
        } else {
            matcher.replaceAll(formattedText)
        }
    }
}
