/*
 * Drives the invite-signers screen. It loads document data into uiSettings, prepares signer
 * routes, sends invites and forwards user input to InputActions. Each loading path branches on
 * whether entityType is a single or a multi document reference and picks a different loader or
 * repository for each. Rx work runs through bySubscribeCompose, and results reach the UI as
 * LiveData values or as routes and events passed to postMessage and publishEvents.
 * toggleInviteMode reads uiSettings, so it does nothing until observeUiSettings has posted a
 * value.
 */
package invite.signers.ui

import androidx.lifecycle.MutableLiveData
import com.meltadex.app_core.mvvm.BaseViewModel
import app.document5.DocumentRepository
import app.event.AppEvent
import app.media.Resource
import app.route2.BackRoute
import io.reactivex.Completable
import io.reactivex.Observable
import app.media.DateFormatter
import app.invite.DocumentRef
import app.invite.InviteOrchestrator
import app.invite.PayloadHolder
import app.invite.TemplateMode
import app.textinput.actions.InputActions
import app.di3.StateRelay
import app.flows.model.InviteFlow
import app.flows.model.InviteSignersDocumentData
import app.routes.invite.EmptyInviteRoute
import app.routes.invite.SignerLookupSource
import app.routes.invite.SignerRouteProvider
import app.routes.invite.SignerSearchSource
import app.routes.invite.SignerSettingsRepository

class InviteSignersViewModel(
    private val entityType: DocumentRef,
    private val signersLoader: SignerSearchSource,
    private val documentSignersLoader: SignerLookupSource,
    private val signerListFactory: SignerRouteProvider,
    private val inviteUseCase: InviteOrchestrator,
    private val entityRepository: DocumentRepository,
    private val inputActions: InputActions,
    private val actionHandler: StateRelay,
    private val signerSettingsRepository: SignerSettingsRepository,
) : BaseViewModel() {

    val isLoading = MutableLiveData<Boolean>(false)
    val errorEvent = MutableLiveData<Unit>()
    val uiSettings = MutableLiveData<InviteSignersUiSettings>()
    val sendEvents = MutableLiveData<Unit>()

    fun refreshSigners() {
        // A single ref gives a one-item list holding its document id, while a multi ref supplies
        // its own signer id list.
        val signerIds = when (entityType) {
            is DocumentRef.MultiDocumentRef -> entityType.signerIds
            is DocumentRef.SingleDocumentRef -> listOf(entityType.documentId)
        }

        // andThen subscribes to the route request only after the names request completes, so a
        // failed names request means no routes are built; isClearAllSigners is true only for multi
        // refs.
        bySubscribeCompose(
            createNamesRequest().andThen(
                signerListFactory.createRoutes(
                    signerIds,
                    isClearAllSigners = entityType is DocumentRef.MultiDocumentRef
                )
            ),
            onSuccess = {
            it?.let(::postMessage)
        })
    }

    fun observeUiSettings() {
        bySubscribeCompose(
            loadSignersFor(entityType)
                .map {
                    val updated = DateFormatter.formatDateAndTime(it.updatedTimeStamp)

                    // A document with fields opens the default flow, and any other document opens
                    // the free-form flow.
                    val state = if (it.hasFields)
                        InviteSignersState.Default(entityType)
                    else
                        InviteSignersState.FreeForm(entityType)

                    InviteSignersUiSettings(
                        it.documentName,
                        it.previewUri,
                        updated,
                        state,
                    )
                },
            onNext = uiSettings::postValue,
        )
    }

    fun onDismiss() {
        postMessage(BackRoute())
    }

    fun dispatchAction(action: PayloadHolder) {
        // Pushes the action into the relay's shared state stream, where its subscribers receive
        // it.
        actionHandler.state.onNext(action)
    }

    fun sendInvites(inviteData: InviteFlow) {
        // doOnComplete runs showSignerList before onComplete posts sendEvents, so its events go
        // out first; on error, only errorEvent is posted.
        bySubscribeCompose(
            inviteUseCase.sendInvite(inviteData).doOnComplete { showSignerList(inviteData) },
            onComplete = { sendEvents.postValue(Unit) },
            onError = {
            errorEvent.postValue(Unit)
        })
    }

    fun onEntityStateChanged(state: InviteSignersState) {
        inputActions.onStateChanged(state)
    }

    fun onCancel() {
        postMessage(BackRoute())
    }

    fun onEntitySelected(state: TemplateMode?) {
        inputActions.onModeChanged(state)
    }

    fun onSendMenuClicked() {
        inputActions.onConfigureTapped()
    }

    fun onContinueClicked() {
        inputActions.onSendTapped()
    }

    /**
     * Switches the shown invite between the default and the free-form flow for the same document.
     */
    fun toggleInviteMode() {
        // Returns without change when no settings have been posted yet.
        val settings = uiSettings.value ?: return
        val state = when (settings.state) {
            is InviteSignersState.Default -> InviteSignersState.FreeForm(entityType)
            is InviteSignersState.FreeForm -> InviteSignersState.Default(entityType)
        }
        // postValue applies the value later on the main thread, so uiSettings.value keeps the old
        // state until then.
        uiSettings.postValue(settings.copy(state = state))
    }

    private fun loadSignersFor(entityType: DocumentRef): Observable<InviteSignersDocumentData> {
        // A single ref is looked up by id through signersLoader, and a multi ref through
        // documentSignersLoader.
        return when (entityType) {
            is DocumentRef.SingleDocumentRef ->
                signersLoader.loadSignerById(entityType.documentId)
            is DocumentRef.MultiDocumentRef ->
                documentSignersLoader.loadSigner(entityType.documentId)
        }
    }

    private fun createNamesRequest(): Completable {
        // For a single ref the fetched document is dropped and only its completion or error is
        // kept; a multi ref loads signer settings.
        return when (entityType) {
            is DocumentRef.SingleDocumentRef -> entityRepository.fetchDocument(entityType.documentId).ignoreElement()
            is DocumentRef.MultiDocumentRef -> signerSettingsRepository.loadSignerSettings(entityType.documentId)
        }
    }

    private fun showSignerList(inviteData: InviteFlow) {
        val messages = mutableListOf<Resource>()
        // The sent event always comes first. With template data and two recipients, the list holds
        // four items: the event, EmptyInviteRoute, then both recipients.
        messages.add(AppEvent.DocFieldInviteSent)

        if (inviteData.startingMode?.templateData != null)
            messages.add(EmptyInviteRoute())

        messages.addAll(inviteData.buildRecipientItems())
        publishEvents(messages)

        // Runs after the events are published, with the same starting mode that decided whether
        // EmptyInviteRoute was added.
        inputActions.onInvitesOpened(inviteData, inviteData.startingMode)
    }
}
