/*
 * Hands Koin a new FieldTypeMapper on every call. It takes no constructor arguments and ignores
 * both the scope and the parameters.
 */
package app.di6

import quaveren.FieldTypeMapper
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Definition corresponding to resolve FieldTypeMapper.
 */
class FieldTypeMapperFactory : Function2<Scope, ParametersHolder, FieldTypeMapper> {
    override fun invoke(p1: Scope, p2: ParametersHolder): FieldTypeMapper =
        FieldTypeMapper()
}
