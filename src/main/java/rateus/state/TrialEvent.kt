/*
 * Trial expiry timestamp, stored after the subscription's expired value is scaled by 1000.
 */
package rateus.state

data class TrialEvent(
    val expiredTimestamp: Long
)
