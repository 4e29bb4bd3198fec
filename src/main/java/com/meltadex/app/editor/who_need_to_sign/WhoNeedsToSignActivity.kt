/*
 * Hosts the screen where the user edits the list of signer roles, forwarding each user input to
 * WhoNeedToSignViewModel as a RoleEvent. The view model is built from the WhoNeedToSign params
 * that createIntent puts in the launch Intent. Each state emission first refreshes the RoleAdapter
 * rows and then runs its pendingAction, which is a context menu, a removal or similar-name dialog,
 * or navigation to a Route. Dialog results and popup choices come back through observed LiveData
 * and listeners and are dispatched to the view model as further events.
 */
package com.meltadex.app.editor.who_need_to_sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.widget.PopupMenu
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.android.databinding.ActivityWhoNeedsToSignBinding
import com.meltadex.app.editor.who_need_to_sign.WhoNeedsToSignState.RecipientListState
import com.meltadex.app.editor.who_need_to_sign.WhoNeedsToSignState.RoleErrorState
import com.meltadex.app.editor.who_need_to_sign.WhoNeedsToSignState.RoleMenuState
import com.meltadex.app.editor.who_need_to_sign.WhoNeedsToSignState.RoleSelectState
import com.meltadex.app.editor.who_need_to_sign.WhoNeedsToSignState.RouteState
import app.roles.ui.RoleEvent as WNSScreenEvent
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import app.ui.decoration.OptionalSpacingDecoration
import app.sheet.ContextMenuPopup
import app.sheet.SheetActionListener
import recipients.WhoNeedToSignViewModel
import app.roles.ui.RoleAdapter
import app.util2.dimenPxOf
import app.util2.hideKeyboard
import app.util2.observeLiveData
import app.util2.queryData
import app.util2.setUpRecyclerView
import app.role.RoleView
import app.role.RoleViewData
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.dialog3.DialogButton

/**
 * Screen listing the roles that need to sign.
 */
internal class WhoNeedsToSignActivity :
    BaseActivity(R.layout.activity_who_needs_to_sign),
    ViewModelOwner<WhoNeedToSignViewModel>,
    RoleDialogs {

    override val viewModel: WhoNeedToSignViewModel by viewModel {
        // Reads the extra under the same key that createIntent writes; requireNotNull throws
        // IllegalArgumentException if the Activity was started without it.
        val params = requireNotNull(intent.getParcelableExtra<Parcelable>("nvsadjkbvlsjd"))
        parametersOf(params)
    }

    private val binding by viewBinding(ActivityWhoNeedsToSignBinding::bind)

    /**
     * The adapter is built with a reference to onActionEvent, so every row event passes through
     * focus handling before it reaches the view model.
     */
    private val adapter: RoleAdapter = RoleAdapter(::onActionEvent)

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // both request codes deliver data that is read from the result intent
        when (requestCode) {
            356134, 645946 -> {
                // The also block runs even when intent is null, and the event then carries null.
                intent?.queryData(contentResolver).also { uri ->
                    viewModel.dispatchAction(this, WNSScreenEvent.TextChanged(uri))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViewModel(this, this)
        setTitle(R.string.who_needs_to_sign_label)
        viewModel.showMode()
        viewModel.sendInitialAction(this)
        setupRecycler()

        // Each emission replaces the adapter rows first and then handles pendingAction. A null
        // action, or any type not listed in the when, does nothing.
        observeLiveData(viewModel.state) { state ->
            adapter.updateRoles(state.roles)
            // RoleSelectState and RouteState both lead only to routeTo with their payload; the
            // role carried by RoleSelectState is not used here.
            when (val action = state.pendingAction) {
                is RecipientListState -> showRoleMenu(action)
                is RoleMenuState -> showRemoveConfirmation(action.role)
                is RoleSelectState -> routeTo(action.payload)
                is RouteState -> routeTo(action.payload)
                is RoleErrorState -> showRoleNameError(action)
            }
        }
    }

    private fun setupRecycler() {
        val recipientsRecyclerView = binding.recipientsList

        recipientsRecyclerView.setUpRecyclerView(adapter)
        recipientsRecyclerView.addItemDecoration(
            OptionalSpacingDecoration(
                firstItemTop = recipientsRecyclerView.context.dimenPxOf(R.dimen.view_indent_16dp),
                left = recipientsRecyclerView.context.dimenPxOf(R.dimen.view_indent_8dp),
                right = recipientsRecyclerView.context.dimenPxOf(R.dimen.view_indent_16dp),
                lastItemBottom = recipientsRecyclerView.context.dimenPxOf(R.dimen.view_indent_16dp)
            )
        )
        // A null itemAnimator turns off the RecyclerView's default add, remove and change
        // animations.
        recipientsRecyclerView.itemAnimator = null
        binding.footer.setPrimaryBtnOnClickListener {
            // The role count is reported before the save event is dispatched, and the keyboard is
            // hidden last.
            viewModel.reportRoleCount()
            viewModel.dispatchAction(this, WNSScreenEvent.OnSaveButtonClicked)
            hideKeyboard(binding.footer)
        }
        addBackPressCallback {
            viewModel.dispatchAction(this@WhoNeedsToSignActivity, WNSScreenEvent.OnBackButtonClicked)
        }
    }

    private fun onActionEvent(event: WNSScreenEvent) {
        when {
            // Focus is cleared only for these two events, but every event, whatever its type, is
            // forwarded at the end.
            event is WNSScreenEvent.RoleSelected -> currentFocus?.clearFocus()
            event is WNSScreenEvent.AddRoleClicked -> binding.run {
                currentFocus?.clearFocus()
                recipientsList.smoothScrollToPosition(adapter.itemCount)
            }
        }
        viewModel.dispatchAction(this, event)
    }

    /**
     * Shows the context menu for the role at the position from [data], anchored to its more button.
     */
    private fun showRoleMenu(data: RecipientListState) {
        // This is null when the row at that position is not currently bound, for example when it
        // is scrolled off screen.
        val itemView = binding.recipientsList
            .findViewHolderForAdapterPosition(data.position)
            ?.itemView
        // The popup is anchored on the toolbar instead when the row is missing or is not a
        // RoleView.
        val menuView = ((itemView as? RoleView)
            ?.getViewById(R.id.btn_more) ?: binding.toolbar.root)
        val listener = SheetActionListener {
            viewModel.dispatchAction(this, WNSScreenEvent.RoleDetailsChanged(data.role, it.action))
        }
        val menuListener = PopupMenu.OnDismissListener {
            // Dismissing the popup dispatches RoleRemoveClicked for the same role.
            viewModel.dispatchAction(this, WNSScreenEvent.RoleRemoveClicked(data.role))
        }
        ContextMenuPopup.Factory.show(
            this,
            menuView,
            data.signers,
            listener,
            menuListener
        )
    }

    private fun animateSwappedItems(firstPosition: Int, secondPosition: Int) {
        // Both lookups give null for rows that are not bound or not a RoleView, and hideMenu is
        // then skipped.
        val firstView = (binding.recipientsList
            .findViewHolderForAdapterPosition(firstPosition)
            ?.itemView as? RoleView)
        val secondView = (binding.recipientsList
            .findViewHolderForAdapterPosition(secondPosition)
            ?.itemView as? RoleView)

        firstView?.hideMenu()
        secondView?.hideMenu()
    }

    private fun showRoleNameError(error: RoleErrorState) {
        // Every button result, of any kind, finishes the similar-name flow and then hides the
        // menus of the rows at start and end.
        observeLiveData(showSimilarRecipientError(error.label)) {
            viewModel.dispatchAction(this, WNSScreenEvent.SimilarNameErrorFlowFinished)
            animateSwappedItems(error.start, error.end)
        }
    }

    private fun showRemoveConfirmation(role: RoleViewData) {
        observeLiveData(showRemoveRoleDialog(role.recipient.roleName)) {
            // Only positive and negative results reach the view model; any other button result is
            // ignored.
            when (it) {
                DialogButton.POSITIVE -> viewModel.dispatchAction(this, WNSScreenEvent.RoleMoved(role))
                DialogButton.NEGATIVE -> viewModel.dispatchAction(this, WNSScreenEvent.RoleDismissed(role))
                else -> Unit
            }
        }
    }

    companion object {

        fun createIntent(
            context: Context,
            params: WhoNeedToSign
        ): Intent {
            // This extra key must stay equal to the one read in the viewModel delegate.
            return Intent(context, WhoNeedsToSignActivity::class.java)
                .putExtra("nvsadjkbvlsjd", params)
        }
    }
}
