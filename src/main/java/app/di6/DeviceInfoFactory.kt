/*
 * Creates a fresh SyncRepository with no dependencies on each invocation, ignoring both the scope
 * and the parameters.
 */
package app.di6

import app.sync.SyncRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeviceInfoFactory : Function2<Scope, ParametersHolder, SyncRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SyncRepository {
        return SyncRepository()
    }
}
