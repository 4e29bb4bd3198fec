/*
 * Singleton Koin definition lambda that produces a ValidatorListViewModel backed by the scope's
 * ValidatorRepository; unlike the Any? definitions it returns the concrete view model type, with a
 * new instance on each call.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.validator.ValidatorRepository
import app.validator.ui.ValidatorListViewModel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

object ThumbnailFactory : Lambda<ValidatorListViewModel>(2), Function2<Scope, ParametersHolder, ValidatorListViewModel> {
    override fun invoke(p0: Scope, p1: ParametersHolder): ValidatorListViewModel {
        val validatorRepository = p0.get<ValidatorRepository>()
        return ValidatorListViewModel(validatorRepository)
    }
}
