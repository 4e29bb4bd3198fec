/*
 * Emits On when the stored count exceeds the app version saved with the dismissal event and that
 * dismissal is at least ninety days old. Each rate-us state is flatMapped into the count check,
 * and the age test is applied to its result.
 */
package app.eligibility

import app.rating.Toggle
import io.reactivex.Observable
import rateus.state.RateUsController
import rateus.state.RateUsData

class ExpiryStatusProvider(
    private val repository: RateUsController,
    private val policy: StatusRepository
) : StatusProvider {

    override val status: Observable<Toggle>
        get() = repository.observeState().flatMap { state ->
            hasEnoughCount(state).map {
                it && isOlderThanNinetyDays(state)
            }
        }.map { if (it) Toggle.On else Toggle.Off }

    private fun isOlderThanNinetyDays(it: RateUsData): Boolean {
        val timestamp = it.dismissedEvent?.timestamp ?: 0L
        return policy.isExpired(timestamp, NINETY_DAYS)
    }

    private fun hasEnoughCount(it: RateUsData): Observable<Boolean> {
        val appVersion = it.dismissedEvent?.appVersion ?: 0
        return policy.hasMoreThan(appVersion)
    }

    companion object {
        /**
         * 7,776,000,000 ms; the Long literal keeps the product from overflowing Int.
         */
        const val NINETY_DAYS = 90L * 24 * 60 * 60 * 1_000 // in ms
    }
}
