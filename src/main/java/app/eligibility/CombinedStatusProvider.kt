/*
 * Emits On only when the user has a subscription, the stored count exceeds the app version saved
 * with the first non-rated launch event, and that event is at least ninety days old. Each rate-us
 * state is flatMapped into a zip of the subscription stream with the count check.
 */
package app.eligibility

import app.rating.Toggle
import io.reactivex.Observable
import rateus.state.RateUsController
import rateus.state.RateUsData

class CombinedStatusProvider(
    private val repository: RateUsController,
    private val policy: StatusRepository
) : StatusProvider {

    override val status: Observable<Toggle>
        get() = repository.observeState().flatMap { state ->
            policy.subscriptionStatus.zipWith(hasEnoughCount(state)) { subscribed, enoughCount ->
                subscribed && enoughCount && isOlderThanNinetyDays(state)
            }.map { if (it) Toggle.On else Toggle.Off }
        }

    private fun isOlderThanNinetyDays(it: RateUsData)
    : Boolean {
        // A missing event gives 0, which isExpired never treats as expired, so the result is Off.
        val timestamp = it.firstNonRatedAppLaunchEvent?.timestamp ?: 0L
        return policy.isExpired(timestamp, NINETY_DAYS)
    }

    private fun hasEnoughCount(it: RateUsData): Observable<Boolean> {
        val appVersion = it.firstNonRatedAppLaunchEvent?.appVersion ?: 0
        return policy.hasMoreThan(appVersion)
    }

    companion object {
        const val NINETY_DAYS = 90L * 24 * 60 * 60 * 1_000 // in ms
    }
}
