/*
 * Builds a KmpValidatorRepoWrapper around a repository resolved from the calling scope by its
 * constructor parameter's type.
 */
package app.di6

import app.validator.KmpValidatorRepoWrapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ValidatorRepoWrapperDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return KmpValidatorRepoWrapper(
            repository = p1.get(),
        )
    }
}
