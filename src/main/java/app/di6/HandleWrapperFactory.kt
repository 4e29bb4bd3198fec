package app.di6

import app.validator.ValidatorRepository
import kotlin.jvm.functions.Function2
import parameter.ParametersHolder
import scope.Scope2

/**
 * Builds a ValidatorRepository from one dependency resolved from the scope; the parameters holder
 * is never read.
 */
class HandleWrapperFactory : Function2<Scope2, ParametersHolder, ValidatorRepository> {
    override fun invoke(p1: Scope2, p2: ParametersHolder): ValidatorRepository = ValidatorRepository(p1.get(),)
}
