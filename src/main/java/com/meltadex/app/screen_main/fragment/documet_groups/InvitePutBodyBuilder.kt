/*
 * Turns a flat list of step actions into an invite request body grouped by step, then checks that
 * body against the group's documents before returning it. Each distinct step number becomes one
 * step, and each of its step actions adds one invite email and one invite action. validateInvites
 * returns true when every rule passes and otherwise throws a GroupRequestFailure carrying the
 * message of the first rule that fails.
 */
package com.meltadex.app.screen_main.fragment.documet_groups

import android.content.Context
import app.invite.steps2.StepAction
import app.navigation.Text2
import com.meltadex.android.R
import com.meltadex.app.network.body.GroupWithInvites
import com.meltadex.network.body.d_groups.InviteAction
import com.meltadex.network.body.d_groups.InviteEmail
import com.meltadex.network.body.d_groups.InvitePutBody
import com.meltadex.network.body.d_groups.InviteStep

class InvitePutBodyBuilder {
    fun buildInvitePutBody(context: Context, stepActionList: List<StepAction>, invites: GroupWithInvites, groupName: String): InvitePutBody {
        // Distinct step numbers keep their first-seen order and are shifted to one-based orders,
        // so step numbers 2, 0, 2 give orders 3 and 1, each gathering every action with that
        // number.
        val inviteSteps = stepActionList
            .map { it.stepNumber }
            .toSet()
            .map { step ->
                return@map InviteStep(
                    order = step + 1,
                    inviteEmails = stepActionList.filter { it.stepNumber == step }.map { stepAction ->
                        InviteEmail(
                            email = stepAction.email.orEmpty(),
                            subject = context.getString(R.string.subject_for_document_droup_inv, groupName, stepAction.docName),
                            message = context.getString(R.string.message_for_document_droup_inv, groupName),
                            expirationDays = 30,
                            0
                        )
                    },
                    emptyList(),
                    inviteActions = stepActionList.filter { it.stepNumber == step }.map { stepAction ->
                        val isViewOnly = stepAction.actionName == context.getString(R.string.view_only)
                        // An action whose name equals the localized view-only label becomes "view"
                        // with no role; any other name becomes "sign" with that name as its role.
                        InviteAction(
                            email = stepAction.email.orEmpty(),
                            null,
                            action = if (isViewOnly) "view" else "sign",
                            roleName = if (isViewOnly) null else stepAction.actionName,
                            documentId = stepAction.docId
                        )
                    }
                )
            }
        val body = InvitePutBody(inviteSteps = inviteSteps)

        val result = validateInvites(invites, context, body)
        if (result) return body
        throw DocumentGroupManager.GroupRequestFailure(null)
    }

    private fun validateInvites(invites: GroupWithInvites, context: Context, body: InvitePutBody): Boolean {
        val steps = body.inviteSteps
        // Sorted orders must run 1, 2, 3 with no gap: orders 1 and 3 fail because index 1 plus 1
        // is 2, not 3. Orders cannot repeat, since they come from a set.
        val stepNumberingFlaw = steps
            .map { it.order }
            .sortedWith { stepLeft, stepRight -> compareValues(stepLeft, stepRight) }
            .withIndex()
            .any { step ->
                return@any step.index + 1 != step.value
            }
        // Keeps the last invite email whose address is empty; the orEmpty call above turns a null
        // address into an empty one.
        val emailCanNotBeEmpty = steps.asSequence()
            .flatMap { it.inviteEmails.asSequence() }
            .lastOrNull { inviteEmail -> inviteEmail.email == "" }
        // The step is found by equality and the first match wins, so an equal email in an earlier
        // step is reported instead.
        val emptyEmailStep = emailCanNotBeEmpty?.run {
            steps.asSequence().firstOrNull { this in it.inviteEmails }
        }
        // Actions whose email was already used by an earlier action
        val allActions = steps.flatMap { it.inviteActions }
        val invitesFlaw = allActions
            .toCollection(ArrayList())
            .apply {
                // removeAll drops every action equal to the first action kept for each email, so a
                // leftover action shares its email with an earlier one that it is not equal to.
                removeAll(allActions.distinctBy { it.email })
            }
            .firstOrNull()
        // Lists the roles left once the role names assigned by sign actions are removed; removeAll
        // drops every equal copy, so one assignment covers a role that appears in several
        // documents.
        val allSignersMustBeAssigned = invites.group.documents.orEmpty()
            .flatMap {
                it.roles
                    .orEmpty()
                    .asSequence()
            }.asSequence()
            .toMutableList()
            .apply {
                removeAll(steps.asSequence().flatMap { it.inviteActions.asSequence() }.mapNotNull { it.roleName }.asSequence())
            }
            .toList()
            .isNotEmpty()

        // Rules are checked in this order, and only the first one that matches supplies the thrown
        // message.
        val message: String? = when {
            stepNumberingFlaw -> {
                context.getString(R.string.step_can_not_be_empty)
            }
            emailCanNotBeEmpty != null -> {
                context.getString(R.string.empty_email_in_document_group_action, emptyEmailStep?.order)
            }
            invitesFlaw != null -> {
                // The step reported is the last one that contains an action equal to the leftover
                // one.
                val duplicateStepOrder = steps.lastOrNull { invitesFlaw in it.inviteActions }?.order
                context.getString(R.string.email_can_be_used_only_once, invitesFlaw.email, duplicateStepOrder)
            }
            allSignersMustBeAssigned -> {
                context.getString(R.string.all_signers_must)
            }
            else -> {
                null
            }
        }
        message?.let {
            throw DocumentGroupManager.GroupRequestFailure(
                Text2.Literal(it)
            )
        }
        return true
    }
}
