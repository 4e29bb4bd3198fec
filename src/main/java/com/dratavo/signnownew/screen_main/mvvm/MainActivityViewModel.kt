/*
 * Backs the main screen: it gets repositories, session and storage helpers from Koin, runs their
 * reactive streams through BaseViewModel's loading and result subscribers, and publishes the
 * outcomes through MutableLiveData fields the screen observes. User calls (document clicks,
 * rate-us, template loads) and lifecycle calls (resume, subscriptions) each start their own
 * stream. checkRateUsEligibility chains the token scope check, the document list, the permission
 * check and the pending-file handoff in that order. Navigation goes either through the inherited
 * messages channel with route objects or through the Unit-valued LiveData signals.
 */
package com.dratavo.signnownew.screen_main.mvvm

import ag.FeatureFlags
import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import bg.FeatureGate
import bk.RateUsHelper
import ck.UserAction
import ck.UserRepository
import com.dratavo.signnownew.mvvm.routing.HomeRoute
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.core.exceptions.TempUserLoggedInException
import com.meltadex.network.responses.TokenScope
import com.meltadex.network.responses.user.User
import com.meltadex.utils.extensions.filterIsInstance
import d9.FeatureToggles
import e9.RateUsPrompt
import ef.DocumentItem
import fh.Logger
import hc.ActivityAction
import he.PermissionHelper
import hg.DocumentClicked
import hg.OpenDocument
import i8.DocumentInfo
import im.ViewAction
import java.util.concurrent.TimeUnit
import jl.PlanRepository
import kl.RateUsEvent
import kl.RateUsRoute
import km.subscribeEvents
import km.subscribeResult
import km.transformer
import ke.TemplateEvent
import ke.TemplateRepository
import ld.UserLoader
import ld.UserRepo
import le.FileStorage
import le.TokenStorage
import m8.Session
import org.koin.core.get
import org.koin.core.inject
import p8.PdfRepository
import pg.ShowProgress
import qg.ProgressState
import r7.PrimaryScreenAction
import r7.SecondaryScreenAction
import xc.FileInfo

class MainActivityViewModel : BaseViewModel() {

    private val userRepo: UserRepo by inject()
    private val pdfRepo: PdfRepository by inject()
    private val featureFlags: FeatureToggles by inject()
    private val session: Session by inject()
    /**
     * Despite its name this holds the PermissionHelper, whose checkPermissions result decides
     * whether checkRateUsEligibility sends HomeRoute.
     */
    private val documentList: PermissionHelper by inject()
    private val rateUsHelper: RateUsHelper by inject()
    private val documentInfo: DocumentInfo by inject()
    private val documentsSource: UserRepository by inject()
    private val planRepo: PlanRepository by inject()
    private val tokenStorage: TokenStorage by inject()
    private val fileStorage: FileStorage by inject()
    private val templateRepo: TemplateRepository by inject()
    private val userLoader: UserLoader by inject()

    /**
     * Fed from pdfRepo's processing state through pushDialogState.
     */
    val progressLiveData = MutableLiveData<Boolean>()

    val itemsLiveData = MutableLiveData<List<DocumentItem>>()

    val secondaryItemsLiveData = MutableLiveData<List<DocumentItem>>()

    /**
     * Unit-valued, like navigateLiveData and dialogLiveData, so only the emission itself matters
     * to observers.
     */
    val refreshLiveData = MutableLiveData<Unit>()

    val errorLiveData = MutableLiveData<String>()

    val navigateLiveData = MutableLiveData<Unit>()

    val fileLiveData = MutableLiveData<FileInfo>()

    val dialogLiveData = MutableLiveData<Unit>()

    /**
     * The getter runs on every access, so the name reflects documentInfo's current value rather
     * than one captured at construction.
     */
    val currentUserName: String
        get() = documentInfo.userName()

    /**
     * The base handler runs first so inherited actions are still handled, then DocumentClicked
     * gets its own handling.
     */
    override fun createActionHandler(): (ViewAction) -> Unit = {
        super.createActionHandler()
            .invoke(it)

        when (it) {
            is DocumentClicked -> {
                when {
                    // If the session reports the document as already opened, nothing is
                    // dispatched.
                    session.isDocumentOpened(it.documentId()) -> {
                    }
                    else -> {
                        // Otherwise OpenDocument is dispatched from the session's event stream for
                        // that id, with loading tracked by subscribeLoading.
                        session.documentEvents(it.documentId())
                            .u0(1L)
                            .D { _ ->
                                dispatchEvent(OpenDocument(it.documentId()))
                            }
                            .subscribeLoading()
                    }
                }
            }
        }

    }

    /**
     * Reached only from onScreenResumed, so the secondary list is reloaded on each resume from the
     * user that documentsSource observes, through fetchByUser.
     */
    private fun loadDocuments() {
        documentsSource
            .observeUser()
            .J {
                fetchByUser(it)
            }
            .subscribeLoading({
                secondaryItemsLiveData.o(it)
            })
    }

    /**
     * Sends UserAction.Refresh to the same documentsSource whose user loadDocuments observes.
     */
    fun refreshUser() {
        documentsSource
            .perform(UserAction.Refresh)
            .subscribeLoading()
    }

    /**
     * navigateLiveData is set when this load succeeds, and subscribeToDocumentEvents sets it on
     * TemplateEvent.Done, so observers may get it from either path.
     */
    fun loadTemplate(templateId: String) {
        templateRepo.load(templateId)
            .bySubscribeSingleLoading({
                navigateLiveData.m(Unit)
            })
    }

    fun onRateUsClick() {
        // With the gate on, the prompt is shown directly and its callback signals dialogLiveData;
        // otherwise the flow waits for a Triggered event from planRepo.
        if (FeatureGate.isEnabled(FeatureFlags.instance())) {
            get<RateUsPrompt>().show {
                dialogLiveData.m(Unit)
            }
        } else {
            planRepo
                .events()
                .filterIsInstance<RateUsEvent.Triggered>()
                .t(1000L, TimeUnit.MILLISECONDS)
                .subscribeEvents({
                    when {
                        // Once markForceShown has run, later triggers only log, so RateUsRoute is
                        // sent only while planRepo reports it was not yet force-shown.
                        planRepo.wasForceShown() -> {
                            Logger.log(Logger.tag(this), "Rate Ua screen was already force-shown")
                        }
                        else -> {
                            planRepo.markForceShown()
                            messages.m(RateUsRoute)
                        }
                    }
                })
        }
    }

    fun subscribeToDocumentEvents() {
        templateRepo.events()
            .subscribeLoading({
                when {
                    // Only Done triggers navigation; Loading does nothing, and only Error is
                    // reported, using the event's own message.
                    it is TemplateEvent.Done -> navigateLiveData.m(Unit)
                    it is TemplateEvent.Loading -> {
                    }
                    it is TemplateEvent.Error -> errorLiveData.o(it.message())
                }
            })
    }

    /**
     * The annotation silences the lint check on the unused return value of the final subscribe
     * call.
     */
    @SuppressLint("CheckResult")
    fun subscribeToFiles() {
        pdfRepo
            .processingState()
            .i(transformer())
            .p0({ pushDialogState(it) }, { pushError(it) })
    }

    fun checkRateUsEligibility() {
        rateUsHelper.fetchToken()
            .subscribeList({
                when {
                    // A token whose scope equals the deep-link server value raises
                    // TempUserLoggedInException instead of loading documents.
                    it.scope() == TokenScope.DEEP_LINK.serverValue -> {
                        errors.m(TempUserLoggedInException())
                    }
                    else -> {
                        // Documents go to itemsLiveData before permissions are checked, a true
                        // result sends HomeRoute, and only after that is a pending file opened.
                        userRepo
                            .documents()
                            .b0 {
                                itemsLiveData.m(it)
                            }
                            .J {
                                documentList.checkPermissions()
                            }
                            .b0 {
                                if (it) {
                                    messages.m(HomeRoute)
                                }
                            }
                            .subscribeResult({
                                openPickedFile()
                            })
                    }
                }
            })
    }

    /**
     * Maps the toggle to a ProgressState, posts it as ShowProgress, then calls the base class's
     * resetDisposables.
     */
    fun updateFeatureState() {
        val progressState = if (featureFlags.isEnabled()) {
            ProgressState.Visible
        } else {
            ProgressState.Hidden
        }
        messages.m(ShowProgress(progressState))
        resetDisposables()
    }

    /**
     * The refresh signal is sent before the reload starts.
     */
    fun onScreenResumed() {
        refreshLiveData.m(Unit)

        loadDocuments()
    }

    /**
     * A file is handled only when hasPendingFile is true and pendingFile is non-null, and only the
     * path returned by fileStorage.store is published.
     */
    private fun openPickedFile() {
        if (tokenStorage.hasPendingFile()) {
            val file = tokenStorage.pendingFile()

            if (file != null) {
                val fileInfo = fileStorage.store(file)
                fileLiveData.o(FileInfo(fileInfo.path))
            }
        }
    }

    fun onActionReceived(action: ActivityAction) {
        toScreenAction(action)?.let(::dispatchEvent)
    }

    /**
     * Only Primary and Secondary map to screen actions, and any other ActivityAction gives null,
     * so onActionReceived dispatches nothing.
     */
    private fun toScreenAction(action: ActivityAction): ViewAction.Screen? = when (action) {
        is ActivityAction.Primary -> PrimaryScreenAction()
        is ActivityAction.Secondary -> SecondaryScreenAction()
        else -> null
    }

    private fun pushDialogState(b: Boolean) {
        progressLiveData.m(b)
    }

    /**
     * Errors from the pdf processing stream go to the base class's postError.
     */
    private fun pushError(e: Throwable) {
        postError(e)
    }

    /**
     * Only the user's id is passed to the loader.
     */
    private fun fetchByUser(user: User) = userLoader.loadForUser(user.id)

}
