/*
 * Produces RoleColors with no dependencies. Neither the scope nor the parameters holder is read.
 */
package app.di6

import app.roles.RoleColors
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class EmptyLoggerFactory : Function2<Scope, ParametersHolder, RoleColors> {
    /** Definition corresponding to resolve RoleColors(). */
    override fun invoke(p1: Scope, p2: ParametersHolder): RoleColors {
        return RoleColors()
    }
}
