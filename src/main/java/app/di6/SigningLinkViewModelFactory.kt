package app.di6

import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.ViewModel
import app.abtest.ExperimentCoordinator
import app.auth3.AuthService
import app.localization.LanguageSwitcher
import app.maintenance2.MaintenanceGate
import app.prefs.AppPreferences
import app.viewmodel.SigningLinkViewModel
import analytics3.SessionEventHandler
import kotlin.jvm.functions.Function2
import app.referrer.InstallReferrerHandler
import org.koin.core.scope.Scope

/**
 * Returns a SigningLinkViewModel behind the ViewModel type, built from seven instances from p1 and
 * none from p2.
 */
class SigningLinkViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Order is InstallReferrerHandler, MaintenanceGate, ExperimentCoordinator, AuthService,
     * AppPreferences, SessionEventHandler, LanguageSwitcher. It overlaps PushEventViewModel's
     * dependencies, but the order differs and must follow this constructor.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return SigningLinkViewModel(
            p1.get<InstallReferrerHandler>(
                app.referrer.InstallReferrerHandler::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<MaintenanceGate>(
                app.maintenance2.MaintenanceGate::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<ExperimentCoordinator>(
                app.abtest.ExperimentCoordinator::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<AuthService>(
                app.auth3.AuthService::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<AppPreferences>(
                app.prefs.AppPreferences::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<SessionEventHandler>(
                analytics3.SessionEventHandler::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<LanguageSwitcher>(
                app.localization.LanguageSwitcher::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
