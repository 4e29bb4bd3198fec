/*
 * Time and app version of the earliest stored launch, written once.
 */
package rateus.state

data class FirstNonRatedAppLaunchEvent(
    val timestamp: Long,
    val appVersion: Int
)
