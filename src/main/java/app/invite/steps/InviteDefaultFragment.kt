/*
 * Runs the screen where the user edits the invite steps for a document. It reads a DocumentRef
 * from its arguments, uses it to build a step view model, and shows that view model's steps
 * through StepListAdapter. Each user action from the adapter becomes a StepEdit, which is passed
 * to viewModel.submitSteps together with the adapter's current step list, so every edit starts
 * from what is on screen. Changing the delivery type, moving a signer and moving a role all go
 * through bottom sheets whose answers come back through fragment result listeners; two of these
 * paths first wait for a confirmation dialog. Steps, errors, loading and completion come back
 * through LiveData observers that are registered in onViewCreated.
 */
package app.invite.steps

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.abtest.EditInvitesExperiment
import app.di3.InviteStrings
import app.di3.ItemLayout
import app.errors2.ConflictError
import app.errors2.ForbiddenError
import app.invite.DocumentRef
import app.invite.TemplateMode
import app.invite2.ChangeDialogHost
import app.invite2.InviteStep2
import app.invite2.StepEdit
import app.invite4.InviteMethod
import app.invite4.SignerSelectionSheet
import app.dialog3.DialogButton
import app.logging.Log2
import app.navigation.Text2
import app.navigation.literal
import app.picker.DefaultAction
import app.picker.ItemPickerSheet
import app.routes.invite.InviteCloseListener
import app.routes.invite.InviteDismissListener
import app.routes.invite.InviteModeSource
import app.signers.model.SignerV2
import app.ui.setFragmentResultListener
import app.util2.setUpRecyclerView
import app.util2.observeLiveData
import app.util2.showDialog
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.ViewModelOwner.ViewModelBinder
import com.meltadex.network.responses.document.invite.DeliveryType
import com.meltadex.screen_invite_signers.databinding.FragmentDefaultInviteBinding
import app.diff.StepAction
import app.diff.StepListAdapter
import invite.signers.ui.InviteSignersViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.roles.RoleBadgeColor

/**
 * Serves the invite flow as its mode source and close listener; loadMode and onCloseRequested only
 * forward to the view model.
 */
internal class InviteDefaultFragment :
    BaseFragment(ItemLayout.fragment_default_invite),
    ViewModelOwner<InviteStepsViewModel>,
    InviteModeSource,
    ChangeDialogHost,
    InviteCloseListener {
    private val binding by viewBinding(FragmentDefaultInviteBinding::bind)
    /**
     * Passes entityType to Koin as a parameter, so the first use of viewModel also resolves the
     * lazy entityType below.
     */
    override val viewModel by viewModel<InviteStepsViewModel> { parametersOf(entityType) }
    /**
     * Shared with the hosting activity; this fragment only writes its isLoading value.
     */
    private val signersViewModel by activityViewModel<InviteSignersViewModel>()
    private val entityType: DocumentRef by lazy {
        // Throws IllegalArgumentException when the arguments or the parcelable are missing, so the
        // fragment must be built through create.
        requireNotNull(arguments?.getParcelable(ENTITY_TYPE_KEY)) { "InviteEntityType is null" }
    }

    /**
     * Created with the fragment rather than the view, so stepList keeps its contents across view
     * recreation and serves as the base list for every edit.
     */
    private val adapter = StepListAdapter(::handleAdapterAction)

    companion object {
        // Bundle key under which create stores the DocumentRef and entityType reads it back.
        private const val ENTITY_TYPE_KEY = "elrvblehvblaef"
        // Shared by the signer sheet and the role sheet; each registration on childFragmentManager
        // replaces the listener left by the other sheet.
        private const val SELECTION_RESULT_KEY = "i48hir"
        // Passed both as the title argument of ItemPickerSheet.create and as the key of the
        // delivery type result listener.
        private const val DELIVERY_TYPE_RESULT_KEY = "76gDSdf6gyhf"

        fun create(ref: DocumentRef): InviteDefaultFragment =
            InviteDefaultFragment().apply {
                arguments = Bundle().also { it.putParcelable(ENTITY_TYPE_KEY, ref) }
            }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        ViewModelBinder.bindToFragment(this, this, this)

        // All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // added again when it is recreated.
        observeLiveData(viewLifecycleOwner, viewModel.steps) { renderState(it) }
        // Mirrors phoneDeliveryRequired into the shared loading flag; postValue allows the update
        // from any thread.
        observeLiveData(viewLifecycleOwner, viewModel.phoneDeliveryRequired) { signersViewModel.isLoading.postValue(it) }
        observeLiveData(viewLifecycleOwner, viewModel.errors) { handleInviteException(it) }
        // Completion closes the flow only when the activity implements InviteDismissListener;
        // otherwise nothing happens.
        observeLiveData(viewLifecycleOwner, viewModel.completed) { (activity as? InviteDismissListener)?.onDismiss() }

        // Submits an empty edit every time the view is created, so the view model rebuilds its
        // state from the current steps.
        viewModel.submitSteps(StepEdit.Empty, baseActivity)

        binding.recyclerView.setUpRecyclerView(adapter)
    }

    private fun handleInviteException(e: Throwable) {
        // Forbidden and conflict errors show their code as a string resource, and a null code
        // throws here; any other error shows its raw message.
        when (e) {
            is ForbiddenError -> showMessage(Text2.StringRes(e.code!!))
            is ConflictError -> showMessage(Text2.StringRes(e.code!!))
            else -> showMessage(literal(e.message))
        }
    }

    private fun sendInvite(
        signer: SignerV2,
        deliveryType: DeliveryType,
    ) = viewModel.submitSteps(
        StepEdit.UpdateDeliveryType(signer, deliveryType, adapter.stepList),
        baseActivity,
    )

    /**
     * Reads the adapter list once, and every branch builds its edit from that same snapshot.
     */
    private fun handleAdapterAction(action: StepAction) {
        val steps = adapter.stepList
        when (action) {
            is StepAction.AddStepAction -> {
                // Switches the view model's shown step before adding, in the same way that the
                // signer settings, CC and viewer branches switch to their own steps.
                viewModel.showFirstStep()
                viewModel.submitSteps(StepEdit.AddStep(steps), baseActivity)
            }

            is StepAction.RemoveStep -> {
                viewModel.submitSteps(StepEdit.RemoveStep(action.stepNumber, steps), baseActivity)
            }

            is StepAction.MoveSignerIntoStep -> {
                showMoveRoleDialog(action.step)
            }

            is StepAction.MoveSigner -> {
                showMoveSignerDialog(action.signer)
            }

            is StepAction.UpdateSignerSettings -> {
                viewModel.showSecondStep()
                viewModel.submitSteps(StepEdit.UpdateSignerSettings(action.signer, steps), baseActivity)
            }

            is StepAction.SetSignerEmail -> {
                viewModel.submitSteps(StepEdit.SetSignerEmail(action.flow, action.signer, steps), baseActivity)
            }

            is StepAction.SetSignerPhone -> {
                viewModel.submitSteps(StepEdit.SetSignerPhone(action.flow, action.signer, steps), baseActivity)
            }

            is StepAction.RemoveSignerData -> {
                viewModel.submitSteps(StepEdit.RemoveSignerData(action.signer, steps), baseActivity)
            }

            is StepAction.UpdateDeliveryType -> {
                showDeliveryTypeSelection(action.signer)
            }

            is StepAction.AddCC -> {
                // Only changes what the view model shows; no StepEdit is submitted for CC or
                // viewer additions.
                viewModel.showThirdStep()
            }

            is StepAction.AddViewer -> {
                viewModel.showFourthStep()
            }

            is StepAction.AddStepCCEmail -> {
                viewModel.submitSteps(StepEdit.AddStepCCEmail(action.flow, action.step, steps), baseActivity)
            }

            is StepAction.EditStepCCEmail -> {
                viewModel.submitSteps(StepEdit.EditStepCCEmail(action.email, action.step, steps), baseActivity)
            }

            is StepAction.RemoveStepCCEmail -> {
                viewModel.submitSteps(StepEdit.RemoveStepCCEmail(action.email, action.step, steps), baseActivity)
            }

            is StepAction.RemoveCCItem -> {
                viewModel.submitSteps(StepEdit.RemoveAllStepCCs(action.step, steps), baseActivity)
            }

            is StepAction.AddStepViewerEmail -> {
                viewModel.submitSteps(StepEdit.AddStepViewerEmail(action.flow, action.step, steps), baseActivity)
            }

            is StepAction.EditStepViewerEmail -> {
                viewModel.submitSteps(StepEdit.EditStepViewerEmail(action.email, action.step, steps), baseActivity)
            }

            is StepAction.RemoveStepViewerEmail -> {
                viewModel.submitSteps(StepEdit.RemoveStepViewerEmail(action.email, action.step, steps), baseActivity)
            }

            is StepAction.RemoveViewerItem -> {
                viewModel.submitSteps(StepEdit.RemoveAllStepViewers(action.step, steps), baseActivity)
            }
        }
    }

    private fun showDeliveryTypeSelection(signer: SignerV2) {
        // Registered anew each time the picker opens, capturing this signer; a result without an
        // action is ignored.
        setFragmentResultListener(DELIVERY_TYPE_RESULT_KEY) { result ->
            val action = result?.action ?: return@setFragmentResultListener
            when (action) {
                InviteMethod.EMAIL_INVITE -> {
                    val newDeliveryType = DeliveryType.EMAIL
                    // Picking the delivery type the signer already has does nothing; for example,
                    // an EMAIL signer picking email submits no edit.
                    if (signer.deliveryType != newDeliveryType) {
                        // Switching the delivery type clears both email and phone, so the signer's
                        // contact has to be entered again.
                        val newSigner = signer.copy(email = "", phone = "")
                        sendInvite(newSigner, newDeliveryType)
                    }
                }
                InviteMethod.SMS_INVITE -> {
                    val newDeliveryType = DeliveryType.PHONE
                    if (signer.deliveryType != newDeliveryType) {
                        // Switching to SMS first waits for the change dialog, and only the
                        // POSITIVE button submits the edit.
                        observeLiveData(viewLifecycleOwner, deliveryChangeDialog()) { clickedButton ->
                            if (clickedButton == DialogButton.POSITIVE) {
                                val newSigner = signer.copy(email = "", phone = "")
                                sendInvite(newSigner, newDeliveryType)
                            }
                        }
                    }
                }
                else -> throw IllegalArgumentException("The $action doesn't supported")
            }
        }
        // Offers exactly the two methods handled above; any other action from the listener throws.
        ItemPickerSheet.create(
            title = DELIVERY_TYPE_RESULT_KEY,
            label = Text2.StringRes(InviteStrings.select_delivery_type),
            listOf(
                DefaultAction(InviteMethod.EMAIL_INVITE),
                DefaultAction(InviteMethod.SMS_INVITE),
            ),
        ).show(childFragmentManager, "DeliveryTypeSelection")
    }

    private fun showMoveSignerDialog(signer: SignerV2) {
        // A signer can only be moved when there are at least two steps
        val steps = viewModel.steps.value?.steps ?: emptyList()
        // Only a single step is rejected; an empty list, for example before any state arrives,
        // still opens a sheet with no items.
        if (steps.size == 1) {
            Log2.debug(Log2.tag(this), "No need to move signer - only 1 step present")
            return
        }
        val destinationSteps = buildDestinationItems(signer, steps)
        SignerSelectionSheet.newInstance(
            title = getString(InviteStrings.move_signer_to_step),
            signers = destinationSteps,
        ).showDialog(
            childFragmentManager,
            "selectDestinationStepToMoveSignerIn",
        )

        // Captures the steps as they were when the sheet opened, not as they are when the user
        // selects.
        childFragmentManager.setFragmentResultListener(SELECTION_RESULT_KEY, viewLifecycleOwner) { _, result ->
            onDestinationStepSelected(steps, signer, result)
        }
    }

    private fun showMoveRoleDialog(step: InviteStep2) {
        val steps = viewModel.steps.value?.steps ?: emptyList()
        SignerSelectionSheet.newInstance(
            title = getString(InviteStrings.move_role_into_step),
            signers = buildRoleItems(),
        ).showDialog(
            childFragmentManager,
            "selectRoleToMoveIntoStep",
        )
        childFragmentManager.setFragmentResultListener(SELECTION_RESULT_KEY, viewLifecycleOwner) { _, result ->
            onRoleSelected(steps, step, result)
        }
    }

    private fun onDestinationStepSelected(
        steps: List<InviteStep2>,
        signer: SignerV2,
        result: Bundle,
    ) {
        // Throws when the result bundle holds no selection.
        val selected = requireNotNull(SignerSelectionSheet.getSelectedSigner(result)) { "Called before bottom sheet creation" }
        // The roleNumber of an item from buildDestinationItems is a step number; a null falls back
        // to 1.
        val stepNumber = selected.roleNumber ?: 1
        confirmMoveSigner(signer, steps, stepNumber) { step ->
            viewModel.submitSteps(StepEdit.MoveSigner(signer, step, steps), baseActivity)
        }
    }

    // Waits for a positive dialog answer when the destination step already holds a signer with the same email
    private fun confirmMoveSigner(
        signer: SignerV2,
        steps: List<InviteStep2>,
        stepNumber: Int,
        onSelected: (InviteStep2) -> Unit,
    ) {
        // A step number that matches no step ends the move silently.
        val dest = steps.firstOrNull { it.number == stepNumber } ?: return
        val hasConflict = signer.email.isNotBlank() && dest.signers.map { it.email }.contains(signer.email)

        if (hasConflict) {
            observeLiveData(viewLifecycleOwner, duplicateEmailsDialog()) { clickedButton ->
                if (clickedButton == DialogButton.POSITIVE) {
                    onSelected(dest)
                }
            }
        } else {
            onSelected(dest)
        }
    }

    private fun buildDestinationItems(
        signer: SignerV2,
        steps: List<InviteStep2>,
    ): List<SignerSelectionSheet.Item> {
        return steps.map { step ->
            val stepNumber = step.number
            // Step numbers are shown plus one, so step.number 0 is passed to step_number as 1.
            val text = getString(InviteStrings.step_number, stepNumber + 1)
            SignerSelectionSheet.Item(
                roleName = text,
                roleNumber = stepNumber,
                isSelected = signer.step == stepNumber,
            )
        }
    }

    /**
     * Returns the first signer with that role name, searching the steps in list order, or null
     * when no step has that role.
     */
    private fun findSignerWithRole(
        steps: List<InviteStep2>,
        roleName: String,
    ): SignerV2? =
        steps.firstOrNull { step -> step.signers.map { it.roleName }.contains(roleName) }
            ?.signers
            ?.firstOrNull { it.roleName == roleName }

    private fun onRoleSelected(
        steps: List<InviteStep2>,
        step: InviteStep2,
        result: Bundle,
    ) {
        val selected = requireNotNull(SignerSelectionSheet.getSelectedSigner(result)) { "Called before bottom sheet creation" }
        val signer = findSignerWithRole(steps, selected.roleName)
        // When no signer holds the chosen role, nothing is submitted.
        signer?.let {
            viewModel.submitSteps(StepEdit.MoveSigner(signer, step, steps), baseActivity)
        }
    }

    private fun buildRoleItems(): List<SignerSelectionSheet.Item> {
        // Lists every role used in the document with its badge color; these items carry no
        // roleNumber, so only roleName matters for onRoleSelected.
        val roleUsed = viewModel.steps.value?.rolesUsedInDocument ?: emptyList()
        return roleUsed.map { roleName ->
            SignerSelectionSheet.Item(
                roleName = roleName.roleName,
                colorRes = RoleBadgeColor.of(roleName.roleColorIndex),
            )
        }
    }

    fun onAddStep() {
        // Public entry point that rebuilds the steps from the adapter's current list after the
        // document has been edited.
        viewModel.submitSteps(StepEdit.RebuildAfterEditDoc(adapter.stepList), baseActivity)
    }

    private fun renderState(uiStepsData: UiStepsData) {
        // Editing stays enabled only while there are fewer steps than roles. For example, 2 steps
        // and 3 roles gives true, while 3 and 3 gives false.
        val isEditEnabled = uiStepsData.steps.size < uiStepsData.rolesUsedInDocument.size
        adapter.submitSteps(
            uiStepsData.steps,
            isEditEnabled,
            entityType is DocumentRef.SingleDocumentRef,
            !EditInvitesExperiment.isEnabled(),
        )
    }

    override fun onCloseRequested() {
        // Validates the list as shown on screen rather than the view model's last state.
        viewModel.validateSteps(adapter.stepList)
    }

    override fun loadMode(mode: TemplateMode?) = viewModel.loadStepsState(mode)

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Calls super first, then hands the result to the view model, which handles it.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }
}
