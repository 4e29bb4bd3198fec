/*
 * Backs the dashboard screen by turning repository, token and sync streams into the LiveData
 * fields the screen observes, or into events and routes passed on to the base view model. Most
 * streams go through bySubscribeCompose from BaseViewModel, but onCreateView subscribes to the
 * document list from DocumentListLoader directly. onCreateView needs a Context and starts the
 * download manager, the token watch and the guide events. observeEvents, observeSyncStatus,
 * observeBusy and loadNavigation each start one more subscription when the screen calls them. The
 * only shared state is these LiveData fields and the navigation repository that Koin injects.
 */
package app.dashboard

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.analytics2.AnalyticsEvents
import app.billing2.CompletableProvider
import app.abtest.DocSyncConfig
import app.documents4.DocumentStorage
import app.documents4.PendingFileHolder
import app.documents4.StorageCleaner
import app.documents6.UriSource
import app.document7.GuideEventHandler
import app.drawer.DrawerItem
import app.errors2.ProxyError
import app.events2.DocumentMoved
import app.events2.DocumentMovedAndStored
import app.events2.PlainEvent
import app.folders3.FolderTypes
import app.media.Resource
import app.prefs.FeatureFlagStore
import app.route2.LogoutRoute
import app.support4.Flag
import app.sync.DocumentSyncManager
import app.sync.SyncEvent
import app.token.TokenProvider
import app.util2.singleOf
import app.util2.subscribeCompletable
import app.util2.subscribeOnNext
import app.util2.subscribeSafely
import app.analytics.userproperties.Marker
import app.rating.Toggle
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.TokenScope
import document3.NavRoute
import document3.ScreenState
import document3.StateRepositoryWrapper
import download.manager.DocumentDownloadManager
import io.reactivex.Observable
import org.koin.core.component.get
import org.koin.core.component.inject
import rateus.state.RateUsVisibility
import routes.DocumentsEvent
import routes.HomeEvent
import routes.SettingsEvent
import tos.TosAgreementInteractor
import tos.TosState

class DashboardViewModel(
    private val listLoader: DocumentListLoader,          // loads document items
    private val profileRepository: FeatureFlagStore,
    private val documentSyncManager: DocumentSyncManager,
    private val tokenProvider: TokenProvider,
    private val eventSource: RateUsVisibility,
    private val fileCache: PendingFileHolder,
    private val documentStorage: DocumentStorage,            // moves files to unsynced storage
    private val tosAgreementInteractor: TosAgreementInteractor,
    private val guideEventHandler: GuideEventHandler,
    private val authRepository: Marker,
    private val sessionStore: StorageCleaner,
    private val uriSource: UriSource,
    private val navigator: CompletableProvider,
    private val documentActions: AnalyticsEvents
) : BaseViewModel() {

    /**
     * Filled by the document list stream started in onCreateView, through postValue, which
     * LiveData accepts from any thread.
     */
    val documents = MutableLiveData<List<DrawerItem>>()
    val refreshSignal = MutableLiveData<Unit>()
    val errorMessage = MutableLiveData<String>()
    val successSignal = MutableLiveData<Unit>()
    /**
     * Holds the value of profileRepository.isReviewPrompted() read in observeBusy.
     */
    val busyFlag = MutableLiveData<Boolean>()
    val clearSignal = MutableLiveData<Unit>()

    /**
     * Resolved through Koin on first access, which happens when loadNavigation runs.
     */
    private val navigation: StateRepositoryWrapper by inject()

    val navigator_  = MutableLiveData<ScreenState>()

    /**
     * Passes every event except [PlainEvent] to the base handler. A [DocumentMoved] event for a
     * document that is not synced yet publishes a [DocumentMovedAndStored] event once the sync
     * step has emitted.
     */
    override fun createEventHandler(): (Resource) -> Unit {
        // super.createEventHandler() is called again for each event, so the base handler is built
        // once per event rather than once per view model.
        return { event ->
            if (event !is PlainEvent) {
                super.createEventHandler().invoke(event)
            }

            when (event) {
                is DocumentMoved -> {
                    if (!documentSyncManager.isDocumentSynced(event.folderId)) {
                        (if (DocSyncConfig.isEnabled()) {
                            // take(1) means only the first sync emission publishes; without it,
                            // every later emission would publish another DocumentMovedAndStored
                            // for the same folder.
                            documentSyncManager.prepareDocumentSync(event.folderId).take(1)
                        } else {
                            // With the config off, this one-item Observable makes the stored event
                            // publish as soon as the stream is subscribed.
                            Observable.just<SyncEvent>(SyncEvent.UpdateChangesV2)
                        }).doOnNext { publishEvent(DocumentMovedAndStored(event.folderId)) }
                            .apply { bySubscribeCompose(this) }
                    }
                }
                else -> Unit
            }
        }
    }


    /**
     * Moves the pending file into unsynced storage; if takePendingFile yields null even though
     * hasPendingFile was true, nothing is moved.
     */
    private fun deleteCachedFile() {
        if (fileCache.hasPendingFile()) {
            fileCache.takePendingFile()?.let(documentStorage::moveToUnsynced)
        }
    }

    private fun reloadAfterError() {
        // The empty lambda means a successful completion does nothing further here.
        navigator.getCompletable().apply { bySubscribeCompose(this) {} }
    }


    fun onSearchQuery(query: String) {
        // The query is passed as the agreement argument, and successSignal is posted from the
        // success lambda of the loading variant of the subscribe helper.
        tosAgreementInteractor.acceptAgreement(query).apply{bySubscribeComposeLoading(this, {
            successSignal.postValue(Unit)
        })}

    }

    fun observeEvents() {
        // Only Toggle.On values reach the handler, and each one posts clearSignal; the empty
        // second lambda gives the other callback no action.
        eventSource.observeRateUsBanner()
            .filter { it is Toggle.On }
            .apply {
                bySubscribeCompose(this, {
                    clearSignal.postValue(Unit)
                }, {})
            }
    }

    fun observeSyncStatus() {
        tosAgreementInteractor.observeTosState().apply {
            // NotRequired and Accepted both count as success; RequiresAcceptance sends the
            // agreement id through errorMessage with setValue, which LiveData allows only on the
            // main thread.
            bySubscribeCompose(this, { status ->
                when (status) {
                    is TosState.NotRequired,
                    is TosState.Accepted -> successSignal.postValue(Unit)
                    is TosState.RequiresAcceptance -> errorMessage.setValue(status.agreementId)
                }
            })
        }
    }

    fun getDocumentsLabel(): String {
        return FolderTypes.getDocumentsFolderName()
    }

    fun observeBusy() {
        // The review-prompted flag is written with setValue, so the result must be delivered on
        // the main thread.
        bySubscribeCompose(singleOf { profileRepository.isReviewPrompted() }, { isBusy ->
            busyFlag.setValue(isBusy)
        })
    }

    @SuppressLint("CheckResult")
    fun onCreateView(d: Context) {
        // Started before the token stream is subscribed; DocumentListLoader also calls start while
        // SdlSyncConfig is off.
        get<DocumentDownloadManager>().start()
        bySubscribeCompose(tokenProvider.observeToken(), { token ->
            if (token.scope == TokenScope.DEEP_LINK.serverValue) {
                handleError(ProxyError())
            } else {
                listLoader.loadDocuments(d).apply {
                    // map posts each list as a side effect, subscribeSafely is what subscribes,
                    // and deleteCachedFile is passed to it as the callback.
                    this.map(documents::postValue)
                        .subscribeSafely({ deleteCachedFile() })
                }
            }
        })

        bySubscribeCompose(guideEventHandler.handleEvents())
        // Runs right after the subscriptions are set up, without waiting for a token or the
        // document list.
        sessionStore.clearStorage()
    }

    fun loadNavigation() {
        navigation.states
            .apply {
                bySubscribeCompose(this, {

                    // setValue is LiveData's main-thread setter, so navigation states must be
                    // delivered on the main thread.
                    navigator_.setValue(it)
                })
            }
    }


    fun startCacheTask() {
        // The updates stream is subscribed with no handler kept here, and then reloadAfterError
        // subscribes to the navigator's completable.
        uriSource.updates.subscribeCompletable()
        reloadAfterError()
    }

    fun onSignInClicked() {
        // Premium users get a route with the flag disabled; everyone else gets it enabled. The
        // logout route closes the screen itself (a second route posted here would replace it).
        val isEnterprise = profileRepository.isPremiumUser()
        val action = if (!isEnterprise)
            LogoutRoute(Flag.Enabled(true))
            else LogoutRoute(Flag.Disabled(true))
        postMessage(action)
    }

    fun onProfileLoaded() {
        // A new completable is built on every call; onRefreshFinished reuses this method.
        authRepository.buildCompletable()
            .apply { bySubscribeCompose(this) }
    }

    fun onRefreshFinished() {
        onProfileLoaded()
        // Posted right after onProfileLoaded starts its work, not after that work finishes.
        refreshSignal.postValue(Unit)
    }

    fun onActionSelected(k: NavRoute) {
        // Routes other than the three mapped ones give null, so nothing is published.
        mapStateToAction(k)?.let(::publishEvent)
    }

    private fun mapStateToAction(k: NavRoute): Resource.CancelledResource? =
        when (k) {
            is NavRoute.DocumentRoute -> DocumentsEvent()
            is NavRoute.SettingsRoute -> SettingsEvent()
            is NavRoute.HomeRoute -> HomeEvent()
            else -> null
        }

    fun onPauseSync() {
        // Only records the analytics call; no sync state changes here.
        documentActions.onSidebarTeamsTapped()
    }

    fun onStopSync() {
        documentActions.onDisableTeamsModalUsed()
    }

    fun onSyncRequested() {
        // Sets the review-prompted flag to true, which the next observeBusy call reads into
        // busyFlag.
        bySubscribeCompose(singleOf { profileRepository.setReviewPrompted(true)})
    }
}
