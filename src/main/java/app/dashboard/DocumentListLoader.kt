/*
 * Builds the observable that feeds the dashboard's document list. When subscribed, it first clears
 * the tutorial flag, then starts several background fetches and a crash-report flush, and finally
 * emits drawer items for the loaded user. The download-manager start and the loadUserWithDefault
 * call happen as soon as loadDocuments is invoked; the rest of the chain waits for a subscriber.
 */
package app.dashboard

import account.feedback.DeleteFeedbackNavigation
import android.annotation.SuppressLint
import android.content.Context
import app.abtest.SdlSyncConfig
import app.bootstrap.CrashReporter
import app.cloud.CloudInteractorRegistry
import app.drawer.DrawerItem
import app.prefs.AppPreferences
import app.session2.UserRepository
import app.util2.subscribeSafely
import app.validator.ValidatorRepository
import com.meltadex.app.app.MeltaDexApp
import io.reactivex.schedulers.Schedulers
import download.manager.DocumentDownloadManager
import io.reactivex.Observable
import app.network.api.MeltaDexApiService
import invite.signers.api.SignerNamesProvider

class DocumentListLoader(
    private val appPreferences: AppPreferences,
    private val meltaDexApiService: MeltaDexApiService,
    private val userRepository: UserRepository,
    private val documentsRepository: DrawerMenu,
    private val signerNamesProvider: SignerNamesProvider,
    private val validatorRepository: ValidatorRepository,
    private val documentDownloadManager: DocumentDownloadManager
) {

    fun loadDocuments(d: Context): Observable<List<DrawerItem>> {
        // The download manager is started here only while SdlSyncConfig is off.
        if (!SdlSyncConfig.isEnabled()) {
            documentDownloadManager.start()
        }

        // fromCallable delays the preference write until subscription, and zipping this single
        // source emits once, after that write.
        val tutorialUpdate = Observable.fromCallable { disableTutorialOnFirstAppStart() }
        // loadUserWithDefault is called now, but flatMap waits for the user to emit before
        // observing drawer items, and each user emission adds another drawer-item stream.
        val documentsUpdate = userRepository.loadUserWithDefault()
            .flatMap { documentsRepository.observeDrawerItems(d) }

        // The side effects run once the tutorial flag is updated, then the items are loaded.
        return Observable.zip(listOf(tutorialUpdate)) { }
            .doOnNext { subscribeAll() }
            .doOnNext { CrashReporter.flush() }
            .flatMap { documentsUpdate }
            .doOnNext { CloudInteractorRegistry.initialize(MeltaDexApp.app) }
    }

    private fun disableTutorialOnFirstAppStart() {
        // Writes only when the flag is on, so repeat loads leave the preferences untouched.
        if (appPreferences.isTutorialEnabled()) {
            appPreferences.setTutorialEnabled(false)
        }
    }

    @SuppressLint("CheckResult")
    private fun subscribeAll() {
        // The three fetches run on the io scheduler and are merged with mergeDelayError, so one
        // failure does not cancel the others. The validator completable becomes a single Unit
        // emission so that it can merge with the observables. The survey response is stored in the
        // static savedSurveyResponse field.
        listOf(
            meltaDexApiService.getSurvey("6be758a19e374206b5ded3fff3be205dee440a1c")
                .doOnNext { DeleteFeedbackNavigation.savedSurveyResponse = it }
                .subscribeOn(Schedulers.io()),
            signerNamesProvider.loadSignerNames().subscribeOn(Schedulers.io()),
            validatorRepository.fetchValidatorsCompletable().andThen(Observable.just(Unit))
                .subscribeOn(Schedulers.io())
        )
            .let { Observable.mergeDelayError(it) }
            .subscribeSafely()
    }
}
