/*
 * Maps trial availability to subscription info; the details and trial flags are always opposite.
 */
package paywall

import paywall.ScreenState.SubscriptionInfoState

class SubscriptionInfoFactory {
    fun createSubscriptionInfo(
        isTrialAvailable: Boolean
    ) = SubscriptionInfoState(
        showDetails = !isTrialAvailable,
        showTrial = isTrialAvailable
    )
}
