/*
 * Loads and updates the free-form invite step that the fragment displays, and builds the
 * InviteFlow from it. startObserving combines the user's email, the document's signer data and any
 * stored names into a first FreeFormStep. dispatchAction then replaces that step with each one the
 * shared InviteSignersViewModel produces. All of these steps are posted to the same LiveData.
 * loadFlow reads the latest step, so it needs startObserving to have produced one first.
 */
package app.invite.freeform

import android.content.Context
import android.content.Intent
import account.email.EmailFlowStep
import account.email.FreeFormStep
import account.email.InviteSignersViewModel
import androidx.lifecycle.MutableLiveData
import app.flows.model.InviteFlow
import app.flows.model.InviteSignersDocumentData
import app.invite.DocumentRef
import app.invite.TemplateMode
import app.invite2.SendModeStore
import app.routes.invite.SignerLookupSource
import app.routes.invite.SignerSearchSource
import app.session2.UserRepository
import app.signers.model.EmailSettings
import app.textinput.actions.InputActions
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Single
import belnezo.EmailChipStore
import flags.QuickInviteFlag

internal class FreeformInviteViewModel(
    private val entityType: DocumentRef,
    private val signerSearchSource: SignerSearchSource,
    private val remoteSource: SignerLookupSource,
    private val userSession: UserRepository,
    private val activityResultHandler: InviteSignersViewModel,
    private val sendModeStore: SendModeStore,
    private val settingsTracker: InputActions,
    private val dataSource: EmailChipStore
) : BaseViewModel() {
    /**
     * The current step. It is written only via postValue from subscriptions and is read by the
     * fragment and by loadFlow.
     */
    val state = MutableLiveData<FreeFormStep>()

    /**
     * Pairs each primary-email value with the current step, the send-mode key for this document
     * and the given template mode.
     */
    fun loadFlow(templateMode: TemplateMode?): Single<InviteFlow> =
        userSession
            .observePrimaryEmail()
            .map { userEmail ->
                val address = sendModeStore.getKey(entityType)
                // A missing step throws inside map, so the error surfaces through the Single
                // rather than at the call.
                val data = state.value ?: throw IllegalArgumentException(
                    "data value is null"
                )
                InviteFlow.FreeFormInviteFlow(
                    data.emails,
                    data.emailSettings,
                    data.defaultEmailSettings,
                    address,
                    userEmail,
                    entityType,
                    templateMode
                )
            }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityResultHandler.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * zip emits once per triple, taking one value from each source in order. The names become the
     * step's emails with default EmailSettings, and strings are then resolved from the user email
     * and document name.
     */
    fun startObserving(context: Context) {
        bySubscribeCompose(
            Observable
                .zip(
                    userSession.observeEmail(),
                    loadSource(entityType),
                    loadNames()
                ) { userEmail, signerInfo, names ->
                    FreeFormStep(names, EmailSettings())
                        .withResolvedStrings(userEmail, signerInfo.documentName, context)
                },
            state::postValue
        )
    }

    /**
     * The handler decides how the action changes the step, and every step it emits replaces the
     * current one.
     */
    fun dispatchAction(action: EmailFlowStep, activity: BaseActivity) {
        bySubscribeCompose(activityResultHandler.observe(action, activity), state::postValue)
    }

    /**
     * Only reports the settings tap to settingsTracker.
     */
    fun resetCache() {
        settingsTracker.onSettingsTapped()
    }

    /**
     * With QuickInviteFlag on, the list starts empty. Otherwise, stored chips are used, and a load
     * error yields an empty list instead of failing the zip.
     */
    private fun loadNames(): Observable<List<String>> =
        if (QuickInviteFlag.isEnabled()) {
            Observable.just(emptyList())
        } else {
            dataSource
                .data
                .toObservable()
                .onErrorReturn { emptyList() }
        }

    /**
     * Single-document refs are looked up through signerSearchSource and multi-document refs
     * through remoteSource, both by documentId.
     */
    private fun loadSource(documentRef: DocumentRef): Observable<InviteSignersDocumentData> = when (documentRef) {
        is DocumentRef.SingleDocumentRef -> signerSearchSource.loadSignerById(documentRef.documentId)
        is DocumentRef.MultiDocumentRef -> remoteSource.loadSigner(
            documentRef.documentId
        )
    }
}
