package app.di6

import org.koin.core.parameter.ParametersHolder
import app.auth3.AuthService
import app.support3.SupportAccessViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Builds a SupportAccessViewModel from AuthService alone.
 */
internal object SupportAccessViewModelFactory : Function2<Scope, ParametersHolder, SupportAccessViewModel> {
    /**
     * Nothing is read from p2.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): SupportAccessViewModel {
        return SupportAccessViewModel(
            p1.get<AuthService>(
                app.auth3.AuthService::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
