/*
 * Handles an incoming deep link at startup. After localization is prepared, a link that the
 * referrer handler recognizes as a Play Store URI goes through a maintenance check to the
 * invite-signers screen. Anything else, including a failed load, falls back to the routes from
 * BillingSource. Every path first passes checkMaintenance, which posts maintenance navigation on
 * that error, and handleError then drops the same exception.
 */
package app.viewmodel

import android.net.Uri
import analytics3.SessionEventHandler
import app.abtest.ExperimentCoordinator
import app.auth3.AuthService
import app.bootstrap.CrashReporter
import app.invite.DocumentRef
import app.invite.TemplateMode
import app.referrer.InstallReferrerHandler
import app.localization.LanguageSwitcher
import app.maintenance.MaintenanceNavigation
import app.maintenance.MaintenanceStatusSource
import app.maintenance2.MaintenanceGate
import app.prefs.AppPreferences
import app.routes.invite.InviteSignersRoute
import app.tracing.PerfTraces
import app.tracing.stop
import billing.BillingSource
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.app_routes.AppRoute
import com.meltadex.screen_maintenance.AppIsOnMaintenanceException
import tracking.PdfFillerSuccessEvent
import io.reactivex.Observable
import io.reactivex.Single

class SigningLinkViewModel(
    private val installReferrerHandler: InstallReferrerHandler,
    private val maintenanceSource: MaintenanceGate,
    private val router: ExperimentCoordinator,
    private val analytics: AuthService,
    private val configProvider: AppPreferences,
    private val sessionEventHandler: SessionEventHandler,
    private val languageSwitcher: LanguageSwitcher
) : BaseViewModel(), BillingSource {

    /**
     * Errors still propagate; doOnError only adds the navigation message.
     */
    private fun checkMaintenance(): Single<MaintenanceStatusSource.MaintenanceState> {
        return maintenanceSource.observeAccess().doOnError {
            if (it is AppIsOnMaintenanceException) {
                postMessage(MaintenanceNavigation())
            }
        }
    }

    /**
     * Only stops the splash-duration trace; it posts no message.
     */
    private fun showMaintenanceMessage() {
        PerfTraces.splashDuration.stop()
    }

    /**
     * Resolves the signing link and opens the invite screen for it.
     */
    private fun loadSigningLink() {
        // firstOrError fails if the referrer stream completes without a value, which leads to the
        // error branch.
        val single = checkMaintenance()
            .flatMap { installReferrerHandler.createReferrerSingle().firstOrError() }

        bySubscribeCompose(single, {
            publishEvent(PdfFillerSuccessEvent())
            val ref = DocumentRef.SingleDocumentRef(it)
            // The signing link opens the invite screen in DrataVo template mode.
            postMessage(InviteSignersRoute(ref, TemplateMode.DrataVoIntegration, true))
            showMaintenanceMessage()
        }) {
            // Any failure, maintenance included, is recorded and then the default route is tried.
            CrashReporter.recordException(it)
            routeToDefault()
        }
    }

    private fun routeToDefault() {
        // Posts each route emitted after the maintenance check and stops the splash trace on each
        // one.
        bySubscribeCompose(checkMaintenance().flatMapObservable { observeState() }.doOnNext {
            postMessage(it)
        }, { showMaintenanceMessage() })
    }

    /**
     * These four overrides supply BillingSource's dependencies from the constructor parameters.
     */
    override val authRepository: AppPreferences get() = configProvider

    override val navigator: SessionEventHandler get() = sessionEventHandler

    override val billing: AuthService get() = analytics

    override val subscriptionApi: ExperimentCoordinator get() = router

    override fun handleError(throwable: Throwable) {
        // Ignored because checkMaintenance has already posted maintenance navigation.
        if (throwable is AppIsOnMaintenanceException) {
            // no-op
        } else {
            super.handleError(throwable)
        }
    }

    override fun observeState(): Observable<AppRoute> {
        // Explicitly uses BillingSource's implementation of the route stream.
        return super<BillingSource>.observeState()
    }

    /**
     * Opens the signing link when the resolver accepts it, otherwise falls back to the default route.
     */
    fun onDeepLink(link: Uri?) {
        // Both callbacks run the same branch, so a failed localization step does not block
        // navigation. A null link is handed to isPlayStoreUri as it is.
        bySubscribeCompose(languageSwitcher.prepareLocalization(), {
            if (installReferrerHandler.isPlayStoreUri(link)) {
                loadSigningLink()
            } else {
                routeToDefault()
            }
        }) {
            if (installReferrerHandler.isPlayStoreUri(link)) {
                loadSigningLink()
            } else {
                routeToDefault()
            }
        }
    }

    override fun onCleared() {
        // Releases the referrer handler before the base class clears.
        installReferrerHandler.dispose()
        super.onCleared()
    }
}
