/*
 * Time, star count and app version of a submitted rating.
 */
package rateus.state

data class RatedEvent(
    val timestamp: Long,
    val stars: Int,
    val appVersion: Int,
)
