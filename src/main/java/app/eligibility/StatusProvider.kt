package app.eligibility

import app.rating.Toggle
import f90.s

/**
 * Supplies a stream saying whether the rate-us prompt state is on or off.
 */
interface StatusProvider {
    val status: s<Toggle>
}
