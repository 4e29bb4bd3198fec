/*
 * Picks the StatusProvider for the rate-us state from the controller's snapshot. A stored rating
 * or dismissal decides first. With neither, a stored trial selects the onboarding provider;
 * otherwise the live subscription status selects the combined or the default provider. Providers
 * are looked up by class, with DefaultStatusProvider used for any class absent from the map.
 */
package rateus.state

import app.eligibility.CombinedStatusProvider
import app.eligibility.DefaultStatusProvider
import app.eligibility.ExpiryStatusProvider
import app.eligibility.OnboardingStatusProvider
import app.eligibility.StatusProvider
import app.eligibility.StatusRepository
import bridanor.RecentSignerSource
import bridanor.SignerSource
import app.util2.singleFromCallable
import io.reactivex.Observable
import kotlin.reflect.KClass

class RateUsStateResolver(
    private val stateByKClass: Map<KClass<out StatusProvider>, StatusProvider>,
    private val rateUsController: RateUsController,
    private val statusRepository: StatusRepository
) {
    private fun getStateBy(kclass: KClass<out StatusProvider>) = stateByKClass[kclass] ?: DefaultStatusProvider

    /**
     * Four or more stars select RecentSignerSource, and three or fewer select SignerSource.
     */
    private fun RatedEvent.buildRated() = when {
        stars > 3 -> getStateBy(RecentSignerSource::class)
        else -> getStateBy(SignerSource::class)
    }

    private fun RateUsData.buildState(): StatusProvider? {
        return when {
            // The newer event wins and ties favour the rating, so with both at 5000 buildRated is
            // called; a missing event counts as timestamp 0.
            ratingEvent == null && dismissedEvent == null -> null
            (ratingEvent?.timestamp ?: 0) >= (dismissedEvent?.timestamp ?: 0) -> ratingEvent!!.buildRated()
            else -> getStateBy(ExpiryStatusProvider::class)
        }
    }

    private fun RateUsData.observeStateFor(): Observable<StatusProvider> {
        return if (trialEvent != null) singleFromCallable { getStateBy(OnboardingStatusProvider::class) }
        else statusRepository.subscriptionStatus.map {
            if (it)
                getStateBy(CombinedStatusProvider::class)
            else
                DefaultStatusProvider
        }
    }

    fun observeState(): Observable<StatusProvider> =
        rateUsController.observeState().flatMap { data ->
            val state = data.buildState()
            if (state != null) singleFromCallable { state } else data.observeStateFor()
        }
}
