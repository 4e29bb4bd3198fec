package tracking

import io.reactivex.Completable

/**
 * Reports session events to the analytics backend.
 */
interface Analytics {
    fun trackLogout(): Completable
}
