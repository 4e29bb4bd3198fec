package app.maintenance

import f90.z

/**
 * Exposes whether the backend is currently usable or under maintenance.
 */
interface MaintenanceStatusSource {
    fun observeStatus(): z<MaintenanceState>

    sealed interface MaintenanceState {
        object Available : MaintenanceState
        object Unavailable : MaintenanceState
    }
}
