/*
 * Returns a fresh AlignmentMapper on every call and needs nothing from the scope.
 * GsonSourceFactoryBinding consumes this type.
 */
package app.di6

import fields2.AlignmentMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ValidatorFactoryBinding : Function2<Scope, ParametersHolder, AlignmentMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): AlignmentMapper {
        return AlignmentMapper()
    }
}
