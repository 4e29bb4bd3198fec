/*
 * Splits formula text into operator, parenthesis, number and {variable} tokens in order of
 * appearance, and drops characters that no pattern alternative matches.
 */
package com.meltadex.network.body.document.metadata.fields

import java.util.regex.Matcher
import java.util.regex.Pattern

@JvmInline
value class Formula(val content: String) {

    /**
     * The formula "{a b}*2.5" gives [{a b}, *, 2.5], or [a b, *, 2.5] when fullMatch is false.
     */
    fun splitByTokens(fullMatch: Boolean = true): List<String> = content
        .let(TOKEN_PATTERN::matcher)
        .let {
            val list = mutableListOf<String>()

            while (it.find()) {
                list.add(it.getToken(fullMatch))
            }

            list
        }

    private fun Matcher.getToken(fullMatch: Boolean): String {
        val varname = group(GROUP_NAME)
        return when {
            // Only brace references set the named group, so other tokens stay whole, and {} yields
            // an empty string.
            fullMatch || varname == null -> group()
            else -> varname
        }
    }
}

private const val GROUP_NAME = "varname"

// Operators, parentheses, numbers and {variable} references
private val TOKEN_PATTERN: Pattern = Pattern.compile(
    """
        [+*/\-]|[()]
        |([0-9]*[.])?[0-9]+
        |(\{(?<$GROUP_NAME>[\p{Alpha}\p{Digit}\s_]*?)\})
    """.trimIndent().replace("\n", "")
)
