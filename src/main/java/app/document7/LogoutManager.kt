/*
 * Logs the user out by running a fixed chain of cleanup steps, then records whether the logout was
 * user- or system-triggered. Each step is joined with flatMap, so it starts only after the
 * previous one emits, and an error stops the rest of the chain. The companion runs that chain from
 * an activity and waits for a pre-auth fetch. It then starts the welcome screen and finishes the
 * calling activity, or logs and reports the failure instead.
 */
package app.document7

import analytics3.AnalyticsEvents
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.abtest.ExperimentCoordinator
import app.folders3.DocumentRepository
import app.logging.Log2
import app.pushnotify.SessionCleaner
import app.reporting.ErrorReporter
import app.support4.Flag
import app.sync.DocumentSyncManager
import app.util2.subscribeObservableOnIoMain
import auth.SdkInitializer
import com.meltadex.auth.WelcomeActivity
import download.manager.DocumentDownloadManager
import app.events.UserLogoutEvent
import app.events.SystemLogoutEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.withContext
import tracking.Analytics
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class LogoutManager internal constructor(
    private val sessionCleaner: SessionCleaner,
    private val syncManager: DocumentSyncManager,
    private val signatureResetUseCase: SignatureResetUseCase,
    private val authService: SdkInitializer,
    private val analytics: Analytics,
    private val documentRepository: DocumentRepository,
    private val router: AnalyticsEvents,
    private val cacheManager: DocumentDownloadManager
) {

    /**
     * The steps run in this order: stop sync and downloads, delete stored documents, reset auth,
     * clean the session, reset signatures, track the logout. The event recorded at the end follows
     * isUserInitiated.isEnabled.
     */
    fun logout(isUserInitiated: Flag): Observable<Unit> = stopSync()
        .flatMap { documentRepository.deleteAll().andThen(Observable.just(Unit)) }
        .map {
            authService.reset()
        }
        .flatMap { sessionCleaner.cleanSession() }
        .flatMap { signatureResetUseCase.resetSignatures(isUserInitiated) }
        .flatMap { analytics.trackLogout().andThen(Observable.just(Unit)) }
        .doOnNext {
            if (isUserInitiated.isEnabled) {
                router.trackUserLogout(UserLogoutEvent().value)
            } else {
                router.trackUserLogout(SystemLogoutEvent().value)
            }

        }

    private fun stopSync(): Observable<Unit> {
        val stopSync = Observable.fromCallable { syncManager.cancelSync() }
        val stopSync2 = rxObservable {
            withContext(Dispatchers.IO) {
                cacheManager.stop()
                send(Unit)
            }
        }

        // zipWith emits only once both the sync cancel and the download-manager stop (run on the
        // IO dispatcher) have produced a value. This means deletion never starts while either is
        // still running.
        return stopSync.zipWith(stopSync2, { _, _ -> Unit })
    }

    companion object : KoinComponent {

        private val repository: ExperimentCoordinator by inject()

        fun openWelcome(
            context: Activity,
            isUserInitiated: Flag,
            clearTask: Boolean,
            clearPrevious: Boolean
        ): Disposable {
            val intent = Intent(context, WelcomeActivity::class.java)

            if (clearPrevious) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            if (clearTask) {
                // CLEAR_TASK only takes effect together with NEW_TASK, so both are added. The task
                // is emptied before the welcome screen starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            val single = this@Companion.get<LogoutManager>()
                .logout(isUserInitiated)
                .map { intent }
                .flatMapSingle {
                    // The intent is emitted only after this Completable finishes. If it fails, the
                    // error callback runs instead and no activity starts.
                    repository.fetchBeforeAuth()
                        .toSingleDefault(it)
                }

            return single.subscribeObservableOnIoMain(
                { next -> // next action
                    context.startActivity(next)
                    context.finish()
                },
                { error ->
                    Log2.error(
                        Log2.classNameOf(context),
                        "Logout has failed",
                        error
                    )
                    this@Companion.get<ErrorReporter>().recordException(error)
                }
            )
        }

        fun openWelcomeFromFragment(
            fragment: Fragment,
            isUserInitiated: Flag,
            clearTask: Boolean,
            clearPrevious: Boolean
        ) {
            // Does nothing when the fragment is detached. The Disposable from openWelcome is
            // discarded, so the logout cannot be cancelled from here.
            fragment.activity?.let { activity ->
                openWelcome(activity, isUserInitiated, clearTask, clearPrevious)
            }
        }
    }
}
