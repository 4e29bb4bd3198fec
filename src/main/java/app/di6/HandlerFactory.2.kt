package app.di6

import androidx.lifecycle.ViewModel
import app.abtest.ExperimentCoordinator
import app.auth3.AuthService
import app.localization.LanguageSwitcher
import app.maintenance2.MaintenanceGate
import app.prefs.AppPreferences
import app.viewmodel.SigningLinkViewModel
import analytics3.SessionEventHandler
import kotlin.jvm.functions.Function2
import config.ConfigProvider
import zi0.a_2

/**
 * Returns a SigningLinkViewModel behind the ViewModel type, built from seven instances from p1 and
 * none from p2.
 */
class HandlerFactory : Function2<a_2, wi0.a_2, ViewModel> {
    /**
     * Order is ConfigProvider, MaintenanceGate, ExperimentCoordinator, AuthService,
     * AppPreferences, SessionEventHandler, LanguageSwitcher. It overlaps PushEventViewModel's
     * dependencies, but the order differs and must follow this constructor.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): ViewModel {
        return SigningLinkViewModel(
            p1.e<ConfigProvider>(
                config.ConfigProvider::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<MaintenanceGate>(
                app.maintenance2.MaintenanceGate::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<ExperimentCoordinator>(
                app.abtest.ExperimentCoordinator::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<AuthService>(
                app.auth3.AuthService::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<AppPreferences>(
                app.prefs.AppPreferences::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<SessionEventHandler>(
                analytics3.SessionEventHandler::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<LanguageSwitcher>(
                app.localization.LanguageSwitcher::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
