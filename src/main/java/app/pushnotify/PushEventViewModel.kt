/*
 * Turns an incoming push event into a Route posted on notificationLiveData. handleEvent prepares
 * localization first and always continues into processEvent, even if that step fails. processEvent
 * then runs its gates in order: the maintenance check, the login check, fetching experiments, and
 * observing folders. Each folder emission logs a session start and resolves the push event into a
 * route. Errors are routed by type: failing the login check posts a WelcomeRoute, while the
 * maintenance error has already posted its own navigation and is otherwise swallowed.
 */
package app.pushnotify

import actions.DoneActionResponse
import androidx.lifecycle.MutableLiveData
import app.abtest.ExperimentCoordinator
import app.abtest.SdlSyncConfig
import app.auth3.AuthService
import app.localization.LanguageSwitcher
import app.maintenance.MaintenanceNavigation
import app.maintenance.MaintenanceStatusSource
import app.maintenance2.MaintenanceGate
import app.folders3.FolderTypes
import app.navigation.route.WelcomeRoute
import app.route2.Route
import app.util2.subscribeAndForget
import analytics3.AnalyticsEvents
import analytics3.SessionEvent
import analytics3.SessionEventHandler
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.push_notifications.push_data.EventData
import com.meltadex.screen_maintenance.AppIsOnMaintenanceException
import download.manager.DocumentDownloadManager
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.core.component.get

class PushEventViewModel(
    private val resourceProvider: DoneActionResponse,
    private val inviteProcessor: InviteProcessor,
    private val experimentCoordinator: ExperimentCoordinator,
    private val maintenanceRepository: MaintenanceGate,
    private val documentStore: AnalyticsEvents,
    private val sessionEventHandler: SessionEventHandler,
    private val analyticsTracker: AuthService,
    private val languageSwitcher: LanguageSwitcher
) : BaseViewModel() {

    /**
     * This can receive more than one value per event, because each emission from observeFolders
     * produces a route.
     */
    val notificationLiveData: MutableLiveData<Route> = MutableLiveData()

    /**
     * On AppIsOnMaintenanceException this posts MaintenanceNavigation as a side effect, while
     * still letting the error propagate to processEvent's error handler.
     */
    private fun observeMaintenanceGate(): Single<MaintenanceStatusSource.MaintenanceState> {
        return maintenanceRepository.observeAccess()
            .doOnError {
                if (it is AppIsOnMaintenanceException) {
                    postMessage(MaintenanceNavigation())
                }
            }
    }

    /**
     * Takes only the first isLoggedIn value. A false value becomes MaintenanceException, and a
     * stream that completes without emitting makes firstOrError fail.
     */
    private fun checkMaintenance(): Completable {
        return analyticsTracker.isLoggedIn()
            .firstOrError()
            .flatMapCompletable {
                if (it) Completable.complete() else Completable.error(MaintenanceException())
            }
    }

    private fun processEvent(d: EventData) {
        bySubscribeCompose(
            observeMaintenanceGate()
                .flatMapCompletable { checkMaintenance() }
                .andThen(experimentCoordinator.fetchAfterAuth())
                .andThen(FolderTypes.observeFolders())
                .doOnNext {
                    // This runs once for every folder emission, not once per event.
                    sessionEventHandler.handleEvent(SessionEvent.AppSessionStarted)
                }
                .flatMapSingle { inviteProcessor.handlePushEvent(d) },
            { data -> notificationLiveData.value = data },
            { e ->
                when (e) {
                    is MaintenanceException -> postMessage(WelcomeRoute(true))
                    else -> handleError(e)
                }
            }
        )
    }

    /**
     * Skipping AppIsOnMaintenanceException here prevents a second reaction, because
     * observeMaintenanceGate has already posted MaintenanceNavigation for it.
     */
    override fun handleError(exception: Throwable) {
        if (exception is AppIsOnMaintenanceException) {
            return
        }
        super.handleError(exception)
    }

    /**
     * When SdlSyncConfig is disabled, the download manager is resolved from Koin and started
     * before anything else happens.
     */
    fun handleEvent(d: EventData) {
        if (!SdlSyncConfig.isEnabled()) {
            get<DocumentDownloadManager>().start()
        }

        bySubscribeCompose(
                languageSwitcher.prepareLocalization(),
                onComplete = { processEvent(d) },
                onError = { processEvent(d) }
        )
    }

    /**
     * Null or blank uids are ignored without tracking. Otherwise the tap is tracked and the route
     * lookup is fired without keeping its subscription.
     */
    fun openMaintenance(notificationUid: String?) {
        if (notificationUid.isNullOrBlank()) {
            return
        }
        documentStore.trackPushNotificationTapOld()
        resourceProvider.toRoute(notificationUid).subscribeAndForget()
    }

    /**
     * This is private, so only the failed login check in checkMaintenance can produce the
     * WelcomeRoute branch.
     */
    private class MaintenanceException : Exception()
}
