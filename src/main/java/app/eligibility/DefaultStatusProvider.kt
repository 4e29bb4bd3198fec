package app.eligibility

import app.rating.Toggle
import f90.s

/**
 * Fallback provider whose status is always Off.
 */
object DefaultStatusProvider: StatusProvider {
    override val status: s<Toggle>
        get() = s.f0<Toggle>(Toggle.Off)
}
