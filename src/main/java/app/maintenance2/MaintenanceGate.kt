package app.maintenance2

import app.maintenance.MaintenanceStatusSource
import app.maintenance.MaintenanceStatusSource.MaintenanceState
import com.meltadex.screen_maintenance.AppIsOnMaintenanceException
import f90.d0
import f90.z

class MaintenanceGate(
    private val source: MaintenanceStatusSource
) {

    /**
     * Отдаёт текущее состояние; если приложение недоступно,
     * завершается ошибкой AppIsOnMaintenanceException.
     */
    fun observeAccess(): z<MaintenanceState> {
        // Each emitted status is checked in order; an Unavailable status turns the stream into an
        // AppIsOnMaintenanceException error, any other status passes through unchanged.
        return source.observeStatus()
            .y(MaintenanceCheck)
    }


    private object MaintenanceCheck :
        (MaintenanceState) -> d0<out MaintenanceState> {

        /**
         * Unavailable becomes a failed single, everything else is wrapped as a success.
         */
        override fun invoke(value: MaintenanceState): d0<out MaintenanceState> = when (value) {
            is MaintenanceState.Unavailable -> z.v(AppIsOnMaintenanceException())
            else -> z.F(value)
        }
    }
}
