/*
 * Formats epoch-millisecond timestamps with a caller-given pattern, using the English locale and
 * the default time zone, and can upper-case the result.
 */
package app.camera.options

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal class DateFormatter {
    fun currentTimeMillis() = Calendar.getInstance().timeInMillis

    fun format2(timestamp: Long, pattern: String, uppercase: Boolean): String {
        // A new formatter is made on each call, so calls share no formatter state.
        SimpleDateFormat(pattern, Locale.ENGLISH).format(Date(timestamp)).let { result ->
            return if (uppercase) result.uppercase(Locale.ENGLISH) else result
        }
    }
}
