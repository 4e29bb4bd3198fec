package app.di6

import org.koin.core.parameter.ParametersHolder
import app.network.api.ApiService
import kotlin.jvm.functions.Function2
import restore.password.RestorePasswordViewModel
import org.koin.core.scope.Scope

/**
 * Builds a RestorePasswordViewModel from ApiService alone.
 */
internal object RestorePasswordViewModelFactory : Function2<Scope, ParametersHolder, RestorePasswordViewModel> {
    /**
     * Nothing is read from p2.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): RestorePasswordViewModel {
        return RestorePasswordViewModel(
            p1.get<ApiService>(
                ApiService::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
