/*
 * Reports whether a rating event is stored and streams the status of whichever provider the
 * resolver picks.
 */
package rateus.state

import app.prefs2.AppCounterStore

class RateUsVisibility(
    private val rateUsRepository: RateUsStateResolver,
    private val rateUsStore: AppCounterStore
) {
    val isRatingBlocked: Boolean get() = rateUsStore.getSessionTriple() != null

    fun observeRateUsBanner() = rateUsRepository.observeState().flatMap { provider -> provider.status }

}
