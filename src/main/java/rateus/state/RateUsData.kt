/*
 * Snapshot of the rate-us counters and events, read by RateUsStateResolver to choose a status
 * provider.
 */
package rateus.state

data class RateUsData(
    val appLaunchCnt: Int,
    val trialEvent: TrialEvent?,
    val editorOpenedCnt: Int,
    val fieldInviteCnt: Int,
    val docSignedCnt: Int,
    val kioskClosedCnt: Int,
    val selfSignedCnt: Int,
    val inPersonSignedCnt: Int,
    val ratingEvent: RatedEvent?,
    val dismissedEvent: DismissedEvent?,
    val firstNonRatedAppLaunchEvent: FirstNonRatedAppLaunchEvent?,
)
