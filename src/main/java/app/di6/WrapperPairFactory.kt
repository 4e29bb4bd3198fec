/*
 * Builds a ConstructorMapper for Koin from two scope lookups typed by its constructor, and reads
 * nothing from the ParametersHolder.
 */
package app.di6

import app.codegen.ConstructorMapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WrapperPairFactory : Function2<Scope, ParametersHolder, ConstructorMapper> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ConstructorMapper = ConstructorMapper(
        p1.get(), p1.get()
    )
}
