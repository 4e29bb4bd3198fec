package bridanor

import f90.s
import ratingmodel.Status
import app.eligibility.StatusProvider
import app.eligibility.StatusRepository

class RecentSignerSource(
  private val repository: StatusRepository,
  private val recencyChecker: SignerRecencyChecker
) : StatusProvider {

  /**
   * Requires both recency and the subscription status to be true. The interval is 90 days: 90 × 24
   * × 60 × 60 × 1000 = 7,776,000,000 ms.
   */
  override fun getStatus(): s<Status> {
    return recencyChecker.checkRecency(
      intervalMs = 90 * 24 * 60 * 60 * 1000L
    ).U0(
      repository.getSubscriptionStatus(),
      AllTrueCombiner
    )
      .h0(
        ToStatusMapper
      )
  }
}
