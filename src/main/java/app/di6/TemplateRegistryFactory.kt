/*
 * Koin definition lambda that returns a new TemplateRegistry from its no-argument constructor each
 * time it is invoked, without consulting the scope.
 */
package app.di6

import app.templates2.TemplateRegistry
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TemplateRegistryFactory : Lambda<TemplateRegistry>(
    2
),
    Function2<Scope, ParametersHolder, TemplateRegistry> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): TemplateRegistry {
        return TemplateRegistry()
    }
}
