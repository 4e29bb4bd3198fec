/*
 * Maps three SubscriptionAccess checks to an UpgradeState emitted as a Flow.
 */
package paywall.banner

import reactive.Flow
import app.subscription3.SubscriptionAccess

/**
 * Determines the banner state from the current subscription flags.
 */
class TrialStateSource() : UpgradeStateProvider {

    private fun isFreeTrialActive(): Boolean =
        SubscriptionAccess.hasAnyAccess()

    private fun isTrialEligible(): Boolean =
        SubscriptionAccess.isKnownPlanName()

    private fun isPremium(): Boolean =
        SubscriptionAccess.isFreeTier()

    override fun observeState(): Flow<UpgradeState> {
        // Precedence: hasAnyAccess true gives Hidden; otherwise isFreeTier true gives TrialEnded;
        // otherwise an unknown plan name gives Trial and a known one TrialEnded.
        return Flow.zip(
            Flow.fromCallable { isFreeTrialActive() },
            Flow.fromCallable { isTrialEligible() },
            Flow.fromCallable { isPremium() },
        ) { isFreeTrialActive, isTrialEligible, isPremium ->
            when {
                isFreeTrialActive -> UpgradeState.HiddenState
                isPremium -> UpgradeState.TrialEndedState
                !isTrialEligible -> UpgradeState.TrialState
                else -> UpgradeState.TrialEndedState
            }
        }
    }
}
