/*
 * Binds ValidatorRepository to a KmpValidatorRepoWrapper that is built around one dependency
 * resolved from the scope.
 */
package app.di6

import app.validator.KmpValidatorRepoWrapper
import app.validator.ValidatorRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HandleWrapperFactory : Function2<Scope, ParametersHolder, ValidatorRepository> {
    /**
     * Callers receive it through the ValidatorRepository type.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ValidatorRepository = KmpValidatorRepoWrapper(p1.get(),)
}
