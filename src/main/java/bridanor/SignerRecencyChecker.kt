/*
 * For each rating-state update, emits true when the repository reports more than the rated app
 * version and the rating time is older than the given interval.
 */
package bridanor

import io.reactivex.Observable
import rateus.state.RateUsController
import app.eligibility.StatusRepository

class SignerRecencyChecker(
  private val repository: StatusRepository,
  private val rateUsController: RateUsController
) {

  fun checkRecency(intervalMs: Long): Observable<Boolean> {
    return rateUsController.observeState().flatMap { data ->
      val ratingEvent = data.ratingEvent?.appVersion ?: 0
      val timestamp = data.ratingEvent?.timestamp ?: 0L
      val isExpired = repository.isExpired(timestamp, intervalMs)

      repository.hasMoreThan(ratingEvent)
        .map { it && isExpired }
    }
  }
}
