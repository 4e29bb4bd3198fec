package app.di6

import analytics3.AnalyticsEvents
import analytics3.SessionEventHandler
import androidx.lifecycle.ViewModel
import app.abtest.ExperimentCoordinator
import app.auth3.AuthService
import app.localization.LanguageSwitcher
import app.maintenance2.MaintenanceGate
import app.pushnotify.InviteProcessor
import app.pushnotify.PushEventViewModel
import resources.ResourceProvider
import kotlin.jvm.functions.Function2
import zi0.a_2

/**
 * Returns a PushEventViewModel behind the ViewModel type, built from eight instances taken from p1
 * and none from p2.
 */
class SyncFactory : Function2<a_2, wi0.a_2, ViewModel> {
    /**
     * Order is ResourceProvider, InviteProcessor, ExperimentCoordinator, MaintenanceGate,
     * AnalyticsEvents, SessionEventHandler, AuthService, LanguageSwitcher. Several of these also
     * feed SigningLinkViewModel, but in a different order, so don't copy the argument list from
     * one factory to the other.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): ViewModel {
        return PushEventViewModel(
            p1.e<ResourceProvider>(
                resources.ResourceProvider::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<InviteProcessor>(
                app.pushnotify.InviteProcessor::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<ExperimentCoordinator>(
                app.abtest.ExperimentCoordinator::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<MaintenanceGate>(
                app.maintenance2.MaintenanceGate::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<AnalyticsEvents>(
                analytics3.AnalyticsEvents::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<SessionEventHandler>(
                analytics3.SessionEventHandler::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<AuthService>(
                app.auth3.AuthService::class,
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
