package com.meltadex.app.screen_main.fragment.document_groups_mvvm.group_details.invite_status_of_group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.documents5.SheetActionProvider
import app.groupstatus.GroupInvitesViewModel
import app.groupstatus.StepsAdapter
import app.navigation.Text2
import app.picker.ItemPickerSheet
import app.picker.SheetAction2
import app.util2.observeLiveData
import app.util2.subscribeObservableOnIoMain
import com.meltadex.android.R
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.network.body.GroupWithInvites
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.network.responses.d_groups.Action
import invite.edit.ChangeInviteDataIntents
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lists the steps of a document group's invite; tapping an action that is not fulfilled offers
 * resending the invite, changing the expiration or editing the step.
 */
class GroupInviteStatusActivity : BaseActivity(R.layout.activity_group_invite_status),
    ViewModelOwner<GroupInvitesViewModel> {

    override val viewModel: GroupInvitesViewModel by viewModel()

    private val sheetActionProvider: SheetActionProvider by inject()

    /** Set once a step action is started, so going back reports RESULT_OK to the caller. */
    private var pendingResult = false
    private var invites: GroupWithInvites? = null
    private var selectedAction: Action? = null
    private val adapter = StepsAdapter { action -> showActionSheet(action) }

    private fun showInvites(invites: GroupWithInvites?) {
        // Kept so sheet actions and the reload after a step action use the latest ids.
        this.invites = invites
        findViewById<Toolbar>(R.id.toolbar)?.title = invites?.group?.groupName
        findViewById<RecyclerView>(R.id.rvStepsToInviteSomeone)?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GroupInviteStatusActivity.adapter
        }
        invites?.intives?.steps?.let(adapter::setSteps)
    }

    private fun showActionSheet(action: Action) {
        // Fulfilled actions have nothing left to resend or edit.
        if (action.status == ACTION_FULFILLED) return
        selectedAction = action
        sheetActionProvider.documentGroupActionsSingleFor(action).subscribeObservableOnIoMain({ items ->
            ItemPickerSheet.create(SHEET_KEY, Text2.Literal(action.email.orEmpty()), items)
                .show(supportFragmentManager, SHEET_KEY)
        })
    }

    private fun onSheetResult(item: SheetAction2?) {
        val action = selectedAction ?: return
        when (item?.action) {
            SheetAction.DOCUMENT_GROUP_RESEND_INVITE_EMAIL ->
                // Without an email there is no recipient, so the resend is skipped.
                action.email?.let { viewModel.updateInviteStatus(it, invites) }
            SheetAction.DOCUMENT_GROUP_CHANGE_EXPIRATION -> {
                pendingResult = true
                viewModel.submitStepAction(action, invites, shouldReplace = false)
            }
            SheetAction.DOCUMENT_GROUP_ALRATEC -> {
                pendingResult = true
                viewModel.submitStepAction(action, invites, shouldReplace = true)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycle(this, this)
        // The group passed by the caller is shown at once; reloads arrive through groupInvites.
        showInvites(intent.getParcelableExtra<GroupWithInvites>(INVITES_KEY))

        supportFragmentManager.setFragmentResultListener(SHEET_KEY, this) { _, bundle ->
            @Suppress("UNCHECKED_CAST")
            val result = bundle.getSerializable("98u1ijid") as? Result<SheetAction2?>
            onSheetResult(result?.getOrNull())
        }
        observeLiveData(viewModel.groupInvites, ::showInvites)
        observeLiveData(viewModel.actionResult) { dto ->
            startActivityForResult(ChangeInviteDataIntents.createDocumentGroupIntent(this, dto), REQUEST_STEP_ACTION)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful step action reloads the group.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_STEP_ACTION) {
            invites?.group?.id?.let(viewModel::loadGroupInvites)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (pendingResult) setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    companion object {
        /** The key the intents of app.groupstatus put the group under. */
        const val INVITES_KEY = "GROUP_KEY"
        const val REQUEST_STEP_ACTION = 2333
        private const val SHEET_KEY = "GroupInviteStatusSheet"
        private const val ACTION_FULFILLED = "fulfilled"
    }
}
