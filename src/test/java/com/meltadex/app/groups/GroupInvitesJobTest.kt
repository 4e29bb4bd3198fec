package com.meltadex.app.groups

import android.view.View
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.documents.Docs
import com.meltadex.app.screen_invite_signers.InputActivity
import com.meltadex.app.screen_main.fragment.document_groups_mvvm.group_details.GroupDetailsActivity
import com.meltadex.app.screen_main.fragment.document_groups_mvvm.group_details.invite_status_of_group.GroupInviteStatusActivity
import com.meltadex.app.screen_main.fragment.document_groups_mvvm.group_details.setUp_dg_invite.InviteStepsActivity
import com.meltadex.app.screen_main.fragment.document_groups_mvvm.group_details.setUp_dg_invite.select_actions.SelectActionsActivityMVVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.BillingCalls
import server.GroupCalls
import server.StandIn

/**
 * Setting up the invite: from a group's details the owner sets up its invite in steps
 * (an action of a document paired with a signer's e-mail) and sends it; the stand-in keeps the
 * steps and mails the first step's signer; the details then offer the invite's status, which lists
 * the step's signer and document and mails a pending signer again, and the invite's cancelling.
 */
@RunWith(AppRunner::class)
class GroupInvitesJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun aGroupInviteIsSetUpInStepsAndSent() {
        val details = sendInvite().second
        Journeys.tapText(details, "Group status")
        val status = Journeys.nextScreen().also { Journeys.settle(3) }
        // Group status: the step's signer, document and state, as the stand-in keeps them.
        assertTrue(status is GroupInviteStatusActivity)
        assertTrue(Journeys.texts(status.window.decorView).containsAll(listOf("tenant@example.com", "Lease", "Waiting for others")))
        // The pending signer's action offers the invite mailed again: the stand-in mails tenant once more.
        AccountSteps.tapText(status.window.decorView, "tenant@example.com")
        AccountSteps.tapInDialog((status as GroupInviteStatusActivity).supportFragmentManager, "Resend invite email")
        Journeys.settle(3)
        assertEquals(listOf("tenant@example.com", "tenant@example.com"), Journeys.auth.outbox.filter { it.kind == "group invite" }.map { it.to })
    }

    @Test
    fun cancelInvitesEndsTheGroupsInvite() {
        val (group, details) = sendInvite()
        Journeys.tapText(details, "Cancel invites")
        AccountSteps.tapInDialog(details.supportFragmentManager, "Cancel invites")
        Journeys.settle(5) { "Set up invite" in Journeys.texts(details.window.decorView) }
        // The stand-in holds no invite for the group and mailed nobody more; the details offer a new invite.
        assertEquals(null, group.invite)
        assertEquals(null, group.inviteId)
        assertEquals(1, Journeys.auth.outbox.count { it.kind == "group invite" })
        val shown = Journeys.texts(details.window.decorView)
        assertTrue(shown.toString(), "Set up invite" in shown && "Group status" !in shown && "Cancel invites" !in shown)
    }

    /** Ada's group Move-in (Lease) gets an invite sent from its details; the details, reloaded with it. */
    private fun sendInvite(): Pair<GroupCalls.Group, GroupDetailsActivity> {
        val ada = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(ada, "premium")
        val lease = Docs.folders.addDocument(ada, "Lease", Docs.pdf())
        val group = synchronized(StandIn.lock) { Groups.groups.create(ada, "Move-in", listOf(lease.id)) }
        AccountSteps.tapRow(Groups.groupsPage(Groups.mainWithGroups(ada.email)), "Move-in")
        val details = Journeys.await<GroupDetailsActivity>().also { Journeys.settle(3) }

        // Step 1: the action "View only" of Lease, for tenant@example.com.
        Journeys.tapText(details, "Set up invite")
        val steps = Journeys.await<InviteStepsActivity>()
        Journeys.tapText(steps, "Add action")
        val actions = Journeys.await<SelectActionsActivityMVVM>().also { Journeys.settle(2) }
        AccountSteps.tapRow(actions.requireViewById(R.id.rv_actions), "View only")
        Journeys.tap(actions, R.id.first_button)
        AccountSteps.returnResult(steps, actions)
        steps.requireViewById<View>(R.id.signer_hint).performClick()
        val input = Journeys.await<InputActivity>()
        AccountSteps.typeAndDone(input, R.id.et_input_activity, "tenant@example.com")
        Journeys.settle(2)
        AccountSteps.returnResult(steps, input)
        Journeys.tap(steps, R.id.first_button)
        Journeys.settle(5) { steps.isFinishing }

        // The stand-in keeps the one step with its action, pending, and has mailed its signer.
        val step = group.invite!!.steps!!.single()
        assertEquals(listOf("view Lease tenant@example.com pending"), step.actions!!.map { "${it.action} ${it.documentName} ${it.email} ${it.status}" })
        assertEquals(listOf("tenant@example.com"), Journeys.auth.outbox.filter { it.kind == "group invite" }.map { it.to })
        // The details load the group again, now with its invite: its status and cancel actions.
        AccountSteps.returnResult(details, steps)
        Journeys.settle(5) { "Group status" in Journeys.texts(details.window.decorView) }
        assertTrue(Journeys.texts(details.window.decorView).containsAll(listOf("Group status", "Cancel invites")))
        return group to details
    }
}
