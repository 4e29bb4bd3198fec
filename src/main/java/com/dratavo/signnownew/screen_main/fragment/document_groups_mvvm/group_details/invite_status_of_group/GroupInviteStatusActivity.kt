/*
 * Shows a document group's invite steps in a list and lets the user pick an action for a step that
 * is not fulfilled. The group comes from the launching intent and later from the view model's
 * invitesData after a reload; both paths go through showInvites, which stores the current invites.
 * The sheet handlers and onActivityResult read those stored invites to get their ids. A step
 * action request from the view model starts another activity for result, and an OK reply triggers
 * loadGroup. pendingResult makes a back press report RESULT_OK to the caller once a step action
 * was requested.
 */
package com.dratavo.signnownew.screen_main.fragment.document_groups_mvvm.group_details.invite_status_of_group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sheet.SheetViewModel
import com.dratavo.signnownew.actions.SheetAction
import com.dratavo.signnownew.network.body.GroupWithInvites
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.network.responses.d_groups.Action
import util.ActivityUtils
import util.LiveDataObserver
import navigation.StepActionIntent
import adapters.StepsAdapter
import et.a_2
import jt.b_2

class GroupInviteStatusActivity : BaseActivity<GroupInviteStatusActivityViewModel>() {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        b_2.b(this@GroupInviteStatusActivity, GroupInviteStatusActivityViewModel::class, null, null)
    }
    override fun provideViewModel(): GroupInviteStatusActivityViewModel = viewModel

    override fun getLayoutResId() = R.layout.activity_group_invite_status

    /**
     * Set when a change-expiration or ALRATEC item is chosen and never cleared, so every later
     * back press returns RESULT_OK.
     */
    private var pendingResult: Boolean = false
    private val adapter = StepsAdapter { action -> showActionSheet(action) }
    /**
     * Null when the intent extra was missing, in which case the sheet actions and the reload have
     * no ids to work with.
     */
    private var invites: GroupWithInvites? = null

    // <editor-fold desc="DI">
    private val actions: SheetViewModel by lazy(LazyThreadSafetyMode.NONE) {
        a_2.a(this@GroupInviteStatusActivity).h().j().g(SheetViewModel::class, null, null)
    }
    // </editor-fold>

    private fun showInvites(invites: GroupWithInvites?) {
        // Stored before rendering so sheet callbacks started after a reload use the fresh group
        // and invite ids.
        this.invites = invites

        findViewById<Toolbar>(R.id.toolbar)?.title = invites?.group?.groupName
        findViewById<Toolbar>(R.id.toolbar)?.navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_toolbar_arrow)

        // Layout manager and adapter are reassigned on every call, including each reload.
        findViewById<RecyclerView>(R.id.rvStepsToInviteSomeone).run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GroupInviteStatusActivity.adapter
        }
        // If invites or steps are null, the adapter keeps whatever items it already had.
        invites?.intives?.steps?.let(adapter::setItems)
    }

    private fun showActionSheet(action: Action) {
        // Fulfilled actions open no sheet; the match is an exact, case-sensitive string
        // comparison.
        if (action.status == ACTION_FULFILLED) {
            return
        }
        this.actions.show(supportFragmentManager, action) { item ->
            when (item.sheetAction) {
                SheetAction.DOCUMENT_GROUP_RESEND_INVITE_EMAIL -> {
                    // Nothing is sent when the action has no email.
                    action.email?.run {
                        viewModel.resendInviteEmail(this, invites)
                    }
                }

                SheetAction.DOCUMENT_GROUP_CHANGE_EXPIRATION -> {
                    pendingResult = true
                    // isEditExpiration is false here but true for the ALRATEC item below.
                    viewModel.requestStepAction(action = action, invites = invites, isEditExpiration = false)
                }

                SheetAction.DOCUMENT_GROUP_ALRATEC -> {
                    pendingResult = true
                    viewModel.requestStepAction(action = action, invites = invites, isEditExpiration = true)
                }

                else -> {
                    // Any other sheet item crashes the screen instead of being ignored.
                    throw RuntimeException("undefined action: ${item.sheetAction}")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here also skips registering both observers.
        if (ActivityUtils.shouldStopCreation(this)) {
            return
        }

        showInvites(intent.getParcelableExtra<GroupWithInvites>(INVITES_KEY))

        with(viewModel) {

            LiveDataObserver.observe(this@GroupInviteStatusActivity, actionEvents) {
                startActivityForResult(
                    StepActionIntent.create(this@GroupInviteStatusActivity, it),
                    REQUEST_STEP_ACTION
                )
            }

            LiveDataObserver.observe(this@GroupInviteStatusActivity, invitesData) {
                showInvites(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if ((resultCode == Activity.RESULT_OK) && (requestCode == REQUEST_STEP_ACTION)) {
            // The reloaded group reaches the screen through invitesData, which calls showInvites
            // again.
            invites?.group?.id?.let {
                viewModel.loadGroup(it)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (pendingResult) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    companion object {
        const val INVITES_KEY = "GROUP_KEY"
        /**
         * Only results carrying this code cause a reload.
         */
        const val REQUEST_STEP_ACTION = 2333

        private const val ACTION_FULFILLED = "fulfilled"
    }
}
