package app.eligibility

import app.rating.Toggle
import io.reactivex.Observable

/**
 * Exposes an On/Off eligibility stream that each provider derives in its own way.
 */
interface StatusProvider {
    val status: Observable<Toggle>
}
