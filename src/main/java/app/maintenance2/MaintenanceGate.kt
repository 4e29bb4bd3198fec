/*
 * Turns the maintenance status source into an access check. Each status passes through unchanged
 * unless it marks the app as unavailable, in which case the returned Single fails with
 * AppIsOnMaintenanceException.
 */
package app.maintenance2

import app.maintenance.MaintenanceStatusSource
import app.maintenance.MaintenanceStatusSource.MaintenanceState
import com.meltadex.screen_maintenance.AppIsOnMaintenanceException
import io.reactivex.SingleSource
import io.reactivex.Single

class MaintenanceGate(
    private val source: MaintenanceStatusSource
) {

    /**
     * Отдаёт текущее состояние; если приложение недоступно,
     * завершается ошибкой AppIsOnMaintenanceException.
     */
    fun observeAccess(): Single<MaintenanceState> {
        return source.observeStatus()
            .flatMap(MaintenanceCheck)
    }


    private object MaintenanceCheck :
        (MaintenanceState) -> SingleSource<out MaintenanceState> {

        /**
         * Only Unavailable is rejected; every other state is re-emitted as-is through Single.just,
         * so subscribers see either a usable state or the error.
         */
        override fun invoke(value: MaintenanceState): SingleSource<out MaintenanceState> = when (value) {
            is MaintenanceState.Unavailable -> Single.error(AppIsOnMaintenanceException())
            else -> Single.just(value)
        }
    }
}
