/*
 * Emits on only when the 90-day recency check and the subscription status, paired one emission
 * from each, are both true.
 */
package bridanor

import io.reactivex.Observable
import app.rating.Toggle
import app.eligibility.StatusProvider
import app.eligibility.StatusRepository

class RecentSignerSource(
  private val repository: StatusRepository,
  private val recencyChecker: SignerRecencyChecker
) : StatusProvider {

  override val status: Observable<Toggle> get() {
    return recencyChecker.checkRecency(
      intervalMs = 90 * 24 * 60 * 60 * 1000L
    ).zipWith(
      repository.subscriptionStatus,
      AllTrueCombiner
    )
      .map(
        ToStatusMapper
      )
  }
}
