package dates

import java.util.Date

/**
 * A date is expired once it is no longer after the current time.
 */
object ExpiryChecker {

    fun isExpired(date: Date): Boolean = !date.after(Date())
}
