/*
 * Converts between seconds and milliseconds and formats timestamps with SimpleDateFormat, building
 * a new formatter on every call. The methods expect different units. formatIsoDate,
 * formatTimestamp, formatFileStamp, formatDate and isSameDay take milliseconds, while most other
 * formatters multiply by 1000 and so read their argument as seconds. All patterns use the default
 * locale except formatTime24h.
 */
package app.media

import app.navigation.Text2
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Date
import java.util.Locale

object DateFormatter {
    /** The formatter itself, for callers that reach it as an instance. */
    val instance: DateFormatter get() = this

    private val longDatePattern = "MMMM dd, yyyy"
    private val shortDatePattern = "MM/dd/yy"
    private val isoDatePattern = "yyyy-MM-dd"

    fun secondsToMillis(seconds: Long): Long = seconds * 1000

    /**
     * Creates a Date from a seconds timestamp.
     * @param seconds Timestamp in seconds
     * @return Date the Date object
     */
    fun toDate(seconds: Long): Date = Date(secondsToMillis(seconds))

    /**
     * Calculates remaining days until expiry.
     * @param expirySeconds Expiry timestamp in seconds
     * @param nowMillis Current time in milliseconds
     * @return Int remaining days (30 if expirySeconds is 0)
     */
    fun remainingDays(expirySeconds: Long, nowMillis: Long): Int {
        // A zero expiry returns a fixed 30 instead of computing a count.
        if (expirySeconds == 0L) return 30
        val expiryMillis = secondsToMillis(expirySeconds)
        // This is whole days left, truncated toward zero, plus one: 36 hours left gives 1 + 1 = 2,
        // and 12 hours past expiry gives 0 + 1 = 1.
        return ((expiryMillis - nowMillis) / (24 * 60 * 60 * 1000)).toInt() + 1
    }

    /**
     * Formats milliseconds to ISO date string (yyyy-MM-dd).
     * @param millis Timestamp in milliseconds
     * @return String ISO formatted date
     */
    fun formatIsoDate(millis: Long): String {
        return SimpleDateFormat(isoDatePattern, Locale.getDefault()).format(Date(millis))
    }

    fun formatTime24h(milliseconds: Long): String {
        val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
        // The argument is scaled by 1000, so 3600 means one hour past the epoch, shown in the
        // device time zone.
        val date = dateFormat.format(Date(milliseconds * 1000))
        return date.toString()
    }

    fun formatMonthDayYear(milliseconds: Long): String {
        return SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(toDate(milliseconds))
    }

    fun formatMonthDay(milliseconds: Long): String {
        return SimpleDateFormat("MMM dd", Locale.getDefault()).format( Date(milliseconds * 1000))
    }

    fun formatIso8601(milliseconds: Long): String {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z", Locale.getDefault()).format(Date(milliseconds * 1000))
    }

    fun formatLongDate(milliseconds: Long): String {
        // SimpleDateFormat accepts the Long directly and treats it as epoch milliseconds.
        return SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(milliseconds * 1000)
    }

    fun formatTime12h(milliseconds: Long): String = SimpleDateFormat("h:mm aa", Locale.getDefault()).format(Date(milliseconds * 1000))

    fun formatDateAndTime(milliseconds: Long): Text2 {
        // Date and time are formatted separately and supplied as two arguments alongside
        // EditDelegate.dateTimeFormat.
        return Text2.FormatRes(EditDelegate.dateTimeFormat, SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(
            toDate(milliseconds)), SimpleDateFormat("h:mm aa", Locale.getDefault()).format(toDate(milliseconds)))
    }

    fun formatTimestamp(milliseconds: Long = System.currentTimeMillis()): String {
        return SimpleDateFormat("MM-dd-yy HH-mm-ss a", Locale.getDefault()).format(Date(milliseconds))
    }

    fun formatFileStamp(milliseconds: Long): String {
        return SimpleDateFormat("MM-dd-yy HH mm ss", Locale.getDefault()).format(Date(milliseconds))
    }

    fun formatDate(milliseconds: Long, long: Boolean): String {
        val datePattern = if (long) longDatePattern else shortDatePattern
        val dateFormat = SimpleDateFormat(datePattern, Locale.getDefault())
        // The Long is read as milliseconds, and long picks "MMMM dd, yyyy" over "MM/dd/yy".
        return dateFormat.format(milliseconds)
    }

    fun isSameDay(milliseconds: Long, milliseconds2: Long): Boolean {
        // Both instants become local dates in the system zone, so two times minutes apart on
        // either side of midnight count as different days.
        return Instant.ofEpochMilli(milliseconds).atZone(ZoneId.systemDefault()).toLocalDate()
            .isEqual(Instant.ofEpochMilli(milliseconds2).atZone(ZoneId.systemDefault()).toLocalDate())
    }

    fun isBefore(milliseconds: Long, seconds: Long): Boolean {
        return milliseconds < (seconds * 1000)
    }

    fun minutesToMillis(minutes: Int): Long = minutes * 60 * 1000L

    fun isOlderThanOneDay(seconds: Long): Boolean {
        val milliseconds = secondsToMillis(seconds)
        // True when the instant falls before the current wall time one day earlier, as computed by
        // Joda-Time.
        return org.joda.time.DateTime.now().minusDays(1).isAfter(milliseconds)
    }

    fun nowSeconds(): Long {
        return System.currentTimeMillis() / 1000
    }
}
