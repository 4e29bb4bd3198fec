package tracker

/**
 * Tells the subscription analytics whether the user is in the trial.
 */
interface AnalyticsTracker {
    fun isTrial(): Boolean
}
