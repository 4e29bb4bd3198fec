/*
 * A contract for a single status check that reports the service as either available or
 * unavailable.
 */
package app.maintenance

import io.reactivex.Single

interface MaintenanceStatusSource {
    fun observeStatus(): Single<MaintenanceState>

    sealed interface MaintenanceState {
        object Available : MaintenanceState
        object Unavailable : MaintenanceState
    }
}
