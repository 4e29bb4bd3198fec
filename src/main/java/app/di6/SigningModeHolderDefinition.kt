/*
 * Builds a new SigningModeHolder on each call with no constructor arguments, ignoring the scope
 * and passed parameters.
 */
package app.di6

import document3.SigningModeHolder
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SigningModeHolderDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return SigningModeHolder()
    }
}
