/*
 * A singleton factory object that builds a new DashboardStore with no dependencies on each call,
 * leaving the scope and parameters unused.
 */
package app.di6

import app.dashboard.DashboardStore
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DashboardStoreDefinition : Function2<Scope, ParametersHolder, DashboardStore> {

    override fun invoke(p1: Scope, p2: ParametersHolder): DashboardStore {
        return DashboardStore()
    }
}
