/*
 * Shows the signer list for a free-form invite and turns taps on it into email-flow steps handled
 * by FreeformInviteViewModel. The DocumentRef given to create travels through the arguments bundle
 * into the view model's Koin parameters. Once the view exists, the fragment starts the view
 * model's loading if nothing has been posted yet. It then rebinds the whole signer view on every
 * FreeFormStep the view model emits. Each tap becomes an EmailFlowStep action whose result comes
 * back through that same state, and activity results and loadMode calls go straight to the view
 * model.
 */
package app.invite.freeform

import android.content.Intent
import android.os.Bundle
import android.view.View
import account.email.EmailFlowStep
import account.email.FreeFormStep
import app.di3.InviteStrings
import app.di3.ItemLayout
import app.di3.RoleColorRes
import app.flows.model.AccessMode
import app.flows.model.InviteFlow
import app.invite.DocumentRef
import app.invite.TemplateMode
import app.routes.invite.InviteModeSource
import app.ui.binding3.SignerItemBinding
import app.util2.observeLiveData
import app.util2.show
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.ViewModelOwner.ViewModelBinder
import com.meltadex.screen_invite_signers.invite.other_ui.ExtraAction
import com.meltadex.screen_invite_signers.invite.other_ui.OtherUiState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import design.RoundingMode2
import io.reactivex.Single

/**
 * Bundle key under which create stores the DocumentRef and entityType reads it back.
 */
private const val KEY_ENTITY_TYPE = "blerbvlqerhjvb"

// A negative limit lets the signer view take any number of items
private const val VALUE_UNLIMITED_ITEMS = -1

internal class FreeformInviteFragment : BaseFragment(ItemLayout.freeformInvite), ViewModelOwner<FreeformInviteViewModel>, InviteModeSource {

    private val binding by viewBinding(SignerItemBinding::bind)
    /**
     * The factory reads entityType, so the first access to viewModel also reads the fragment
     * arguments.
     */
    override val viewModel: FreeformInviteViewModel by viewModel {
        parametersOf(entityType)
    }

    /**
     * Throws if the fragment was built without create, since only create puts the DocumentRef into
     * the arguments.
     */
    private val entityType: DocumentRef by lazy {
        arguments?.getParcelable<DocumentRef>(KEY_ENTITY_TYPE) ?: throw IllegalArgumentException("InviteEntityType is null")
    }

    /**
     * Fails unless the view model has already posted a step, because loadFlow reads its current
     * state.
     */
    override fun loadMode(templateMode: TemplateMode?): Single<InviteFlow> = viewModel.loadFlow(templateMode)

    /**
     * Hands every result to the view model after the base class has seen it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewModelBinder.bindToFragment(this, this, this)
        viewModel.apply {
            // Starts loading only when no step exists yet, so a recreated view reuses the step the
            // view model already holds.
            if (state.value == null) startObserving(requireContext())
            observeLiveData(viewLifecycleOwner, state) {
                bindSignerView(it)
            }
        }
    }

    /**
     * Runs on every posted step and reconfigures the whole view, so the list always mirrors
     * state.emails.
     */
    private fun bindSignerView(state: FreeFormStep) {
        val activity = baseActivity
        binding.signerItem.apply {
            show()
            roleBadgeColorRes = RoleColorRes.roleBadge
            title = activity.getString(InviteStrings.signersTitle)

            settingState = if (state.isSameAsDefault()) OtherUiState.Shown else OtherUiState.Dismissed
            sideLabelText = ""
            showAddressBook = true
            inputHint = activity.getString(InviteStrings.signersInputHint)
            inputItemsMaxCount = VALUE_UNLIMITED_ITEMS
            // Each callback captures the step bound here and sends it with the action; the step
            // that comes back is posted to state and triggers the next rebind.
            onItemRemoved = { viewModel.dispatchAction(EmailFlowStep.RemoveEmail(it, state), activity) }
            onItemClick = { viewModel.dispatchAction(EmailFlowStep.EditEmail(it, state), activity) }
            // Tapping the input area adds with PrivateAccess, while the address book adds with
            // PublicAccess.
            onInputAreaClick = { viewModel.dispatchAction(EmailFlowStep.AddEmail(AccessMode.PrivateAccess, state), activity) }
            onAddressBookClicked = { viewModel.dispatchAction(EmailFlowStep.AddEmail(AccessMode.PublicAccess, state), activity) }
            // Notifies the settings tracker through resetCache before dispatching the settings
            // action.
            onSettingsClicked = {
                viewModel.resetCache()
                viewModel.dispatchAction(EmailFlowStep.SetEmailSettings(state), activity)
            }
            roundingMode = RoundingMode2.Single
            extraAction = ExtraAction.HiddenAction
            // Clears first, otherwise every rebind would append the emails again.
            clearItems()
            state.emails.forEach {
                addItem(it)
            }
            setErrorState(null)
        }
    }

    companion object {

        internal fun create(documentRef: DocumentRef): FreeformInviteFragment {
            val args = Bundle()
                    .apply {
                        putParcelable(KEY_ENTITY_TYPE, documentRef)
                    }
            return FreeformInviteFragment().apply {
                arguments = args
            }
        }
    }
}
