/*
 * Runs the quick-invite screen. It draws each QuickInviteState from the view model either as a
 * list of role rows or as a free-form email chip input. Every user action goes to
 * viewModel.onActionsEvent as an event: footer buttons, back presses, chip changes and results
 * from started activities. The view model is built with the SingleDocumentRef read from the
 * launching intent, so that extra must be present. onCreate sends ScreenEntered, wires the views
 * and then observes state, so each emission re-renders through updateUi.
 */
package com.meltadex.screen_invite_signers.quick_invite

import app.invite7.QuickInviteAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Patterns
import android.view.View
import androidx.activity.OnBackPressedCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.screen_invite_signers.databinding.ActivityQuickInviteBinding
import com.meltadex.screen_invite_signers.views.QIChipInputLayout
import decoration.SpacingItemDecoration
import dimens.DimensionIds
import app.invite.DocumentRef
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.di3.InviteStrings
import com.meltadex.screen_invite_signers.R.layout
import app.tracing.PerfTraces
import app.tracing.stop
import util.getDimensionPixelOffset
import app.util2.hide
import app.util2.lazyNone
import util.observe
import util.resolveFileName
import app.util2.setUpRecyclerView
import app.util2.show
import belnezo.FieldInviteScreenState
import belnezo.QuickInviteState
import belnezo.FreeFormScreenState
import belnezo.isFreeFormScreenState
import com.meltadex.screen_invite_signers.quick_invite.InviteScreenEvent as QuickInvitesEvents

internal class QuickInviteActivity :
    BaseActivity(layout.activity_quick_invite),
    ViewModelOwner<QuickInviteViewModel>,
    QIChipInputLayout.OnChipChangedListener {

    /**
     * Read lazily on first use. requireNotNull throws when the extra is missing, and the cast
     * throws when the Parcelable is some other type.
     */
    private val screenArgs: DocumentRef.SingleDocumentRef by lazyNone {
        requireNotNull(intent.getParcelableExtra<Parcelable>("nvf;jvnwlfv")) as DocumentRef.SingleDocumentRef
    }

    /**
     * Koin receives screenArgs as the construction parameter, so resolving the view model is what
     * first reads the intent extra.
     */
    override val viewModel: QuickInviteViewModel by viewModel { parametersOf(screenArgs) }

    private val binding by viewBinding(ActivityQuickInviteBinding::bind)

    /**
     * Row actions from the adapter are passed straight to viewModel.onActionsEvent.
     */
    private val recipientsAdapter by lazy {
        val vm = viewModel
        QuickInviteAdapter(vm::onActionsEvent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycle(this, this)

        // Sent on every onCreate, so it is sent again after each recreation. The activity is
        // passed as a second argument.
        viewModel.onActionsEvent(QuickInvitesEvents.ScreenEntered, this)

        setupViews()

        registerBackHandler()

        // Each state emission goes to updateUi, which shows one of the two layouts and hides the
        // other.
        observe(viewModel.state, ::updateUi)
    }

    private fun setupViews() {
        setTitle(InviteStrings.screenTitle)

        with(binding.footer) {
            setPrimaryBtnText(InviteStrings.sendButton)
            setPrimaryBtnOnClickListener(::onSendClick)
            setSecondaryBtnText(InviteStrings.cancelButton)
            setSecondaryBtnOnClickListener(::onCancelClick)
        }

        with(binding.recyclerView) {
            setUpRecyclerView(recipientsAdapter)
            // spacingAround is passed as the first, third and fourth spacing arguments, and
            // spacingTop as the second.
            val aroundSpacing = context.getDimensionPixelOffset(DimensionIds.spacingAround)
            val topBottomSpacing = context.getDimensionPixelOffset(DimensionIds.spacingTop)
            addItemDecoration(
                SpacingItemDecoration(
                    aroundSpacing, topBottomSpacing, aroundSpacing, aroundSpacing,
                ),
            )
            // With no item animator, list changes from updateItems appear immediately.
            itemAnimator = null
        }
    }

    /**
     * Shows the role rows and hides the chip input. The adapter receives the full roles list on
     * each render.
     */
    private fun showRecipientList(state: FieldInviteScreenState) {
        binding.recyclerView.show()
        binding.chipsLayout.hide()
        recipientsAdapter.updateItems(state.roles)
    }

    private fun showChipInput(state: FreeFormScreenState) {
        binding.recyclerView.hide()
        binding.chipsLayout.show()
        // Chips are matched against Android's standard email address pattern.
        binding.chipInput.validationPattern = Patterns.EMAIL_ADDRESS

        // Chips are cleared and rebuilt from state.contacts on each render, so the chip input
        // mirrors the state's contact list.
        showRecipients(state.contacts)

        // A null error removes any earlier error text; otherwise the state's message is shown
        // under the input.
        if (state.chipInputError == null) {
            binding.chipInput.clearError()
        } else {
            binding.chipInput.setErrorText(state.chipInputError)
        }

        // The listener and the recent emails are set again on every free-form render.
        binding.chipInput.setOnItemChangedListener(this)
        binding.chipInput.setRecentEmails(state.recentEmails)
    }

    private fun onSendClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onActionsEvent(QuickInvitesEvents.SendNowClicked)
    }

    /**
     * The secondary, cancel-labelled button sends CustomizeInviteClicked.
     */
    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onActionsEvent(QuickInvitesEvents.CustomizeInviteClicked)
    }

    /**
     * While this enabled callback is registered, back presses reach the view model instead of the
     * default finish.
     */
    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(enabled = true) {
                override fun handleOnBackPressed() {
                    viewModel.onActionsEvent(QuickInvitesEvents.BackPressed)
                }
            },
        )
    }

    /**
     * isFreeFormScreenState picks the branch. The cast that follows throws if the state is not the
     * expected concrete type.
     */
    private fun updateUi(state: QuickInviteState) {
        if (state.isFreeFormScreenState()) {
            showChipInput(state as FreeFormScreenState)
        } else {
            showRecipientList(state as FieldInviteScreenState)
        }
    }

    /**
     * The chip layout's add button sends AddressBookForFreeFormClicked.
     */
    override fun onAddButtonClick() {
        viewModel.onActionsEvent(QuickInvitesEvents.AddressBookForFreeFormClicked)
    }

    /**
     * The removed chip's text is sent as NameEntered; an added chip's text is sent as
     * SubjectEntered.
     */
    override fun onChipRemoved(chip: String) {
        viewModel.onActionsEvent(QuickInvitesEvents.NameEntered(chip))
    }

    override fun onChipAdded(chip: String) {
        viewModel.onActionsEvent(QuickInvitesEvents.SubjectEntered(chip))
    }

    /**
     * Runs on every resume, so the opening trace is stopped again on later resumes as well.
     */
    override fun onResume() {
        super.onResume()
        PerfTraces.quickInviteNativeOpening.stop()
    }

    private fun showRecipients(recipients: List<String>) {
        binding.chipInput.clear()
        binding.chipInput.addChips(recipients)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // For request code 3242, RESULT_CANCELED sends the cancel event together with the
        // activity. Any other result code sends the OK event.
        if (requestCode == 3242) {
            if (resultCode == Activity.RESULT_CANCELED) {
                viewModel.onActionsEvent(QuickInvitesEvents.OnInviteSignerResultCancel, this)
            } else {
                viewModel.onActionsEvent(QuickInvitesEvents.OnInviteSignerResultOk)
            }
        }

        // Codes 76549 and 76550 share handling. RESULT_OK with data sends the resolved file name,
        // or an empty string when none resolves, as MessageEntered. RESULT_OK with null data sends
        // nothing. Any other result code sends ContactRouteResultCancelled.
        when (requestCode) {
            76549,
            76550,
            -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        val message = data.resolveFileName(contentResolver).orEmpty()
                        viewModel.onActionsEvent(QuickInvitesEvents.MessageEntered(message))
                    }
                } else {
                    viewModel.onActionsEvent(QuickInvitesEvents.ContactRouteResultCancelled)
                }
            }
        }
    }

    companion object
}
