/*
 * Emits the 90-day recency check as a Toggle status.
 */
package bridanor

import io.reactivex.Observable
import app.rating.Toggle
import app.eligibility.StatusProvider

class SignerSource(
  private val recencyChecker: SignerRecencyChecker
) : StatusProvider {

  override val status: Observable<Toggle> get() {
    // This is 7,776,000,000 ms; the final L makes the last multiply Long, since the result exceeds
    // Int range.
    return recencyChecker.checkRecency(
      intervalMs = 90 * 24 * 60 * 60 * 1000L
    ).map(
      ResultMapper
    )
  }
}
