package time

import java.util.Date

/**
 * Converts the server's timestamps, given in seconds since the epoch, to dates and back to
 * milliseconds.
 */
object DateConverter {
    fun fromTimestamp(seconds: Long): Date = Date(seconds * 1000L)

    fun toMillis(date: Date): Long = date.time
}
