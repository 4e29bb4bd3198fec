/*
 * Koin definition that builds a fresh ConditionalFieldMapper on each call, taking nothing from the
 * scope and ignoring any parameters.
 */
package app.di6

import app.dependency.ConditionalFieldMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConditionalFieldMapperFactory : Function2<Scope, ParametersHolder, Any?> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): Any? {
        return ConditionalFieldMapper()
    }
}
