/*
 * Builds a DeleteFeedbackViewModel from an ApiService and a UserRepository resolved from the
 * scope, ignores the caller's parameters, and returns the result as a plain ViewModel.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import account.feedback.DeleteFeedbackViewModel
import androidx.lifecycle.ViewModel
import app.network.api.ApiService
import app.session2.UserRepository
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

class InteractorFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        // Both lookups use the default, unqualified definitions and pass no parameters on to them.
        return DeleteFeedbackViewModel(
            p1.get<ApiService>(
                ApiService::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<UserRepository>(
                app.session2.UserRepository::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
