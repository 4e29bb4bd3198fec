/*
 * Drives the invite steps screen: user edits go through the presenter, the resulting step list is
 * joined with the signers' roles and published as UiStepsData, and validation results decide
 * between republishing steps and signalling completion. loadStepsState later reads the last
 * published steps to build an InviteFlow, so it depends on steps having been posted first.
 */
package app.invite.steps

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.errors2.ApiError
import app.flows.model.InviteFlow
import app.invite.DocumentRef
import app.invite.TemplateMode
import app.invite2.InviteSignersStepsPresenter
import app.invite2.InviteStep2
import app.invite2.SendModeStore
import app.invite2.StepEdit
import app.invite2.InviteState
import app.session2.UserRepository
import app.textinput.actions.InputActions
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.document.invite.DeliveryType

internal class InviteStepsViewModel(
    private val interactor: DocumentRef,
    private val repository: UserRepository,
    private val navigator: InviteSignersStepsPresenter,
    private val sendModeStore: SendModeStore,
    private val stepsNavigator: InputActions
) : BaseViewModel() {

    val steps = MutableLiveData<UiStepsData>()
    val phoneDeliveryRequired = MutableLiveData<Boolean>()
    val errors = MutableLiveData<Throwable>()
    val completed = MutableLiveData<Unit>()

    /**
     * Only delivery-type and signer-settings edits recompute the flag; for example, one PHONE
     * signer in any step posts true, and none posts false.
     */
    private fun updatePhoneDeliveryFlag(edit: StepEdit, data: UiStepsData) {
        if (edit is StepEdit.UpdateDeliveryType || edit is StepEdit.UpdateSignerSettings) {
            val steps = data.steps
            val phoneAuthOptionEnabled = steps.any { step -> step.signers.any { it.deliveryType == DeliveryType.PHONE } }
            phoneDeliveryRequired.postValue(phoneAuthOptionEnabled)
        }
    }

    private fun handleValidationResult(result: InviteState) {
        when (result) {
            is InviteState.Valid -> {
                // Assigned with setValue rather than postValue, so this must run on the main
                // thread.
                completed.value = Unit
            }
            is InviteState.Ready -> {
                // The validated steps are paired with freshly loaded signer roles before being
                // republished.
                val steps = io.reactivex.Observable.just(result.steps)
                bySubscribeCompose(
                    steps.flatMap { list -> navigator.loadSigners().map { s -> UiStepsData(list, s.rolesUsedInDocument) } },
                    onNext = { this.steps.postValue(it) })
            }
        }
    }

    /**
     * ApiError values go to the errors LiveData for the screen; every other throwable falls back
     * to the base handling.
     */
    override fun handleError(e: Throwable) {
        if (e is ApiError) {
            errors.postValue(e)
        } else {
            super.handleError(e)
        }
    }

    fun loadStepsState(inviteMode: TemplateMode?): io.reactivex.Single<InviteFlow> {
        val email = repository.observePrimaryEmail()
        return email.map { senderEmail ->
            val loadStepsState = sendModeStore.getKey(interactor)
            // A missing steps value throws inside map, so the returned Single fails instead of
            // emitting.
            val data = this.steps.value ?: throw IllegalArgumentException("steps data value is null")
            // Flattening keeps step order, so recipients of earlier steps come first in each list.
            val signers = data.steps.map { it.signers }.flatten()
            val ccs = data.steps.map { it.cc }.flatten()
            val viewers = data.steps.map { it.viewers }.flatten()
            InviteFlow.DefaultInviteFlow(signers, ccs, viewers, loadStepsState, senderEmail, interactor, inviteMode)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        navigator.onActivityResult(requestCode, resultCode, intent)
    }

    fun submitSteps(edit: StepEdit, runner: BaseActivity) {
        // Each list emitted by processAction triggers a signers reload; doOnNext updates the phone
        // flag before the same data is posted to steps.
        bySubscribeCompose(navigator.processAction(edit, runner)
            .flatMap { navigator.loadSigners().map { s -> UiStepsData(it, s.rolesUsedInDocument) } }
            .doOnNext { updatePhoneDeliveryFlag(edit, it) },
            onNext = { steps.postValue(it) })
    }

    fun showFirstStep() { stepsNavigator.onAddStepTapped() }
    fun showSecondStep() { stepsNavigator.onSettingsTapped() }
    fun showThirdStep() { stepsNavigator.onCcTapped() }
    fun showFourthStep() { stepsNavigator.onViewerTapped() }

    fun validateSteps(steps: List<InviteStep2>) {
        bySubscribeCompose(navigator.wrapSteps(steps),
            onNext = { handleValidationResult(it) })
    }

}
