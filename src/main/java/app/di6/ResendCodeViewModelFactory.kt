/*
 * Builds a ResendCodeViewModel whose only dependency is the unqualified SignInService from the
 * scope. Caller parameters are never read, and the new view model is exposed only as ViewModel, so
 * any use of its own members needs a cast.
 */
package app.di6

import androidx.lifecycle.ViewModel
import app.document7.SignInService
import kotlin.jvm.functions.Function2
import tfa.ResendCodeViewModel
import org.koin.core.scope.Scope
class ResendCodeViewModelFactory : Function2<Scope, org.koin.core.parameter.ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: org.koin.core.parameter.ParametersHolder): ViewModel {
        return ResendCodeViewModel(
            p1.get<SignInService>(
                app.document7.SignInService::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<org.koin.core.parameter.ParametersHolder>?),
            ),
        )
    }
}
