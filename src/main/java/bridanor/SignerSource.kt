package bridanor

import f90.s
import ratingmodel.Status
import app.eligibility.StatusProvider

class SignerSource(
  private val recencyChecker: SignerRecencyChecker
) : StatusProvider {

  /**
   * Uses recency alone with the same 90-day interval, without any subscription check.
   */
  override fun getStatus(): s<Status> {
    return recencyChecker.checkRecency(
      intervalMs = 90 * 24 * 60 * 60 * 1000L
    ).h0(
      ResultMapper
    )
  }
}
