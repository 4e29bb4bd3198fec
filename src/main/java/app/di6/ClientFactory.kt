/*
 * Builds a RateUsFeedbackViewModel from three scope lookups: an ApiService, a UserRepository and a
 * ServerUrlsFactory, each from its unqualified definition. Caller parameters in p2 are never read,
 * so values passed at injection time have no effect on the result.
 */
package app.di6

import app.network.api.ApiService
import app.rateus.RateUsFeedbackViewModel
import app.session2.UserRepository
import app.settings2.ServerUrlsFactory
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope
internal object ClientFactory : Function2<Scope, org.koin.core.parameter.ParametersHolder, RateUsFeedbackViewModel> {
    override fun invoke(p1: Scope, p2: org.koin.core.parameter.ParametersHolder): RateUsFeedbackViewModel {
        // Arguments follow the constructor's order. The null qualifier selects the default
        // definition, and the null parameter supplier passes nothing down, so each dependency must
        // be creatable without parameters.
        return RateUsFeedbackViewModel(
            p1.get<ApiService>(
                ApiService::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<org.koin.core.parameter.ParametersHolder>?),
            ),
            p1.get<UserRepository>(
                app.session2.UserRepository::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<org.koin.core.parameter.ParametersHolder>?),
            ),
            p1.get<ServerUrlsFactory>(
                app.settings2.ServerUrlsFactory::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<org.koin.core.parameter.ParametersHolder>?),
            ),
        )
    }
}
