package billing

import analytics3.SessionEvent
import analytics3.SessionEventHandler
import app.abtest.ExperimentCoordinator
import app.auth3.AuthService
import app.bootstrap.BootstrapChain
import app.bootstrap.CrashReporter
import app.folders3.FolderTypes
import app.navigation.route.FirstLaunchRoute
import app.navigation.route.WelcomeRoute
import app.prefs.AppPreferences
import app.route2.MainScreenRoute
import app.route2.Route
import io.reactivex.Completable
import io.reactivex.Observable

interface BillingSource {
    val subscriptionApi: ExperimentCoordinator
    val billing: AuthService
    val navigator: SessionEventHandler
    val authRepository: AppPreferences

    /**
     *  Resolves the start route depending on whether the user is logged in.
     */
    fun observeState(): Observable<Route> {
        // The login flag starts as false, so the welcome or tutorial route can be produced before
        // the real state is known.
        return billing.isLoggedIn()
            .onErrorReturnItem(false)
            .switchMap { logged ->
                if (logged) {
                    // For a logged-in user the experiment login hook, the bootstrap chain and the
                    // folder observation run in that order, and the session-start event is sent
                    // after them.
                    subscriptionApi.fetchAfterAuth()
                        .andThen(createBillingClient())
                        .andThen(FolderTypes.observeFolders())
                        .doOnNext { navigator.handleEvent(SessionEvent.AppSessionStarted) }
                } else {
                    // The trailing mapping emits the login flag once, when the side work is done,
                    // so routing waits for that work and the start route is sent only once.
                    subscriptionApi.fetchBeforeAuth().andThen(Observable.just(Unit))
                }.map { logged }.onErrorReturnItem(logged)
            }
            .map { logged ->
                when {
                    logged -> {
                        CrashReporter.flush()
                        MainScreenRoute()
                    }
                    else -> if (authRepository.isTutorialEnabled()) {
                        FirstLaunchRoute()
                    } else {
                        WelcomeRoute()
                    }
                }
            }
    }

    private fun createBillingClient(): Completable {
        return BootstrapChain().buildChain()
    }
}
