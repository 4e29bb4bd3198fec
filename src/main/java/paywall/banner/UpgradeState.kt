/*
 * Closed set of three banner states whose toString returns a fixed label, for example TrialState
 * prints ActivateTrial.
 */
package paywall.banner

sealed class UpgradeState {
    data object TrialState : UpgradeState() {
        override fun toString(): String = "ActivateTrial"
    }

    data object TrialEndedState : UpgradeState() {
        override fun toString(): String = "SubscribeWithTrialEnded"
    }

    data object HiddenState : UpgradeState() {
        override fun toString(): String = "Hidden"
    }
}
