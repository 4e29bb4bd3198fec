/*
 * Builds a FunctionMapper for Koin from two scope lookups typed by its constructor, and reads
 * nothing from the ParametersHolder.
 */
package app.di6

import app.codegen.FunctionMapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PairWrapperFactory : Function2<Scope, ParametersHolder, FunctionMapper> {
    override fun invoke(p1: Scope, p2: ParametersHolder): FunctionMapper = FunctionMapper(
            p1.get(), p1.get(),
        )
}
