/*
 * Always emits a single Off, so eligibility is never granted.
 */
package app.eligibility

import app.rating.Toggle
import io.reactivex.Observable

object DefaultStatusProvider: StatusProvider {
    override val status: Observable<Toggle>
        get() = Observable.just<Toggle>(Toggle.Off)
}
