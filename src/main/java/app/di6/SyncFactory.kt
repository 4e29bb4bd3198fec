/*
 * Builds a PushEventViewModel from eight dependencies resolved from the Koin scope, covering
 * action responses, invite handling, experiments, maintenance checks, analytics, session events,
 * authentication and language switching. Nothing comes from the caller's parameters, and each
 * lookup uses the unqualified definition without passing parameters on. The result is returned as
 * a plain ViewModel, so consumers that need PushEventViewModel members must cast.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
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
import org.koin.core.scope.Scope

/**
 * The class carries no fields; invoke is its only behaviour, and it builds a new view model on
 * every call.
 */
class SyncFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Order is DoneActionResponse, InviteProcessor, ExperimentCoordinator, MaintenanceGate,
     * AnalyticsEvents, SessionEventHandler, AuthService, LanguageSwitcher. Several of these also
     * feed SigningLinkViewModel, but in a different order, so don't copy the argument list from
     * one factory to the other.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        // Arguments are evaluated left to right, so a missing definition for DoneActionResponse
        // stops construction before InviteProcessor or any later dependency is resolved. Any side
        // effects of creating a later dependency happen only if every earlier lookup succeeded.
        return PushEventViewModel(
            p1.get<actions.DoneActionResponse>(
                actions.DoneActionResponse::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<InviteProcessor>(
                app.pushnotify.InviteProcessor::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<ExperimentCoordinator>(
                app.abtest.ExperimentCoordinator::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<MaintenanceGate>(
                app.maintenance2.MaintenanceGate::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<AnalyticsEvents>(
                analytics3.AnalyticsEvents::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<SessionEventHandler>(
                analytics3.SessionEventHandler::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<AuthService>(
                app.auth3.AuthService::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<LanguageSwitcher>(
                app.localization.LanguageSwitcher::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
