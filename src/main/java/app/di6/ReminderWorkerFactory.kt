/*
 * Constructs a MaintenanceGate that wraps the MaintenanceStatusSource resolved from the Koin
 * scope; no other dependency or parameter is read.
 */
package app.di6

import app.maintenance.MaintenanceStatusSource
import app.maintenance2.MaintenanceGate
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ReminderWorkerFactory : Function2<Scope, ParametersHolder, MaintenanceGate> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): MaintenanceGate {
        return MaintenanceGate(
            scope.get(MaintenanceStatusSource::class, null, null)
        )
    }
}
