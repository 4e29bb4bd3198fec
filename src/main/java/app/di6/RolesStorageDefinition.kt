/*
 * Builds a RolesStorageImpl from remote and local sources plus a consent service, all resolved
 * from the scope. The result is typed as Any, so direct callers of invoke must cast it.
 */
package app.di6

import app.signing.role.RolesStorageImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RolesStorageDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return RolesStorageImpl(
            remoteSource = p1.get(),
            localSource = p1.get(),
            consentService = p1.get(),
        )
    }
}
