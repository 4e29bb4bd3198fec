package dates

import java.util.Date

/**
 * Turns the server's timestamps, given in seconds, into dates.
 */
object PendingLinkStore {

    fun toDate(seconds: Long): Date = Date(seconds * 1000)
}
