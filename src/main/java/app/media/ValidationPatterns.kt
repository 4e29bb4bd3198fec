/*
 * Exposes validation regexes as pattern strings; the phone pattern accepts only "+1" followed by
 * exactly ten digits.
 */
package app.media

import android.util.Patterns

/**
 * Regex pattern strings for input validation.
 */
object ValidationPatterns {
    val emailPattern = Patterns.EMAIL_ADDRESS.pattern()
    val phonePattern = ("^[+](1)[0-9]{10}$").toRegex().pattern
    val specialCharsPattern = "[a-zA-Z0-9\\#\\$\\%\\&\\'\\(\\)\\*\\+\\,\\-\\.\\/\\:\\;\\<\\>\\=\\?\\@\\[\\]\\{\\}\\^\\_\\`\\~]{1,30}"
}
