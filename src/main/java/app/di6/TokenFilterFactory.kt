/*
 * Koin definition lambda returning a new TokenFilter built with no dependencies; its scope and
 * parameters go unused.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.formula.tree.TokenFilter
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class TokenFilterFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return TokenFilter()
    }
}
