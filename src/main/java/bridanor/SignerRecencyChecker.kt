package bridanor

import f90.s
import rateus.state.RateUsController
import app.eligibility.StatusRepository

class SignerRecencyChecker(
  private val repository: StatusRepository,
  private val settings: RateUsController
) {

  /**
   * Emits true only when the recorded rating version is exceeded and its timestamp is older than
   * intervalMs; no rating event counts as version 0 and time 0.
   */
  fun checkRecency(intervalMs: Long): s<Boolean> {
    return settings.observeState().M { data ->
      val ratingEvent = data.ratingEvent?.appVersion ?: 0
      val timestamp = data.ratingEvent?.timestamp ?: 0L
      val isExpired = repository.isExpired(timestamp, intervalMs)

      repository.hasMoreThan(ratingEvent)
        .h0 { it && isExpired }
    }
  }
}
