/*
 * Timestamp and app version recorded when a NoDetail event is handled.
 */
package rateus.state

data class DismissedEvent(
    val timestamp: Long,
    val appVersion: Int
)
