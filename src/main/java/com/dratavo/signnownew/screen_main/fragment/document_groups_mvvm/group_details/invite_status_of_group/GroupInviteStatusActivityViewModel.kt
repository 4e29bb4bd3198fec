/*
 * Holds the LiveData that GroupInviteStatusActivity observes and turns its calls into document
 * group requests. loadGroup fetches a group with invites and hands the result to invitesData::o.
 * resendInviteEmail sends a request, and requestStepAction posts a StepActionRequest to
 * actionEvents, which the activity turns into an activity launch. Both of those do nothing when a
 * required id is missing.
 */
package com.dratavo.signnownew.screen_main.fragment.document_groups_mvvm.group_details.invite_status_of_group

import androidx.lifecycle.MutableLiveData
import com.dratavo.signnownew.network.body.GroupWithInvites
import com.dratavo.signnownew.screen_main.fragment.documet_groups.DocumentGroupManager
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.d_groups.Action
import requests.StepActionRequest

class GroupInviteStatusActivityViewModel : BaseViewModel() {

    val actionEvents = MutableLiveData<StepActionRequest>()

    // <editor-fold desc="DI">
    private val documentGroupManager: DocumentGroupManager by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().h().j().g(DocumentGroupManager::class, null, null)
    }
    // </editor-fold>

    val invitesData = MutableLiveData<GroupWithInvites>()

    fun loadGroup(groudId: String) {
        executeRequest(
            documentGroupManager.getGroupWithInvites(groudId),
            onSuccess = invitesData::o
        )
    }

    fun resendInviteEmail(email: String, invites: GroupWithInvites?) {
        val groupId = invites?.group?.id
        val inviteId = invites?.intives?.id
        if (groupId != null && inviteId != null) {
            executeRequest(documentGroupManager.resendInviteEmail(groupId, inviteId, email))
        }
    }

    fun requestStepAction(action: Action, invites: GroupWithInvites?, isEditExpiration: Boolean) {
        val groudId = invites?.group?.id
        val inviteId = invites?.intives?.id

        val steps = invites?.intives?.steps
        // Takes the first step whose actions contain an equal Action; if two steps both hold it,
        // the first step's id is used.
        val stepId = steps
            ?.find { it.actions?.contains(action) == true }
            ?.id

        // If any id is missing, the request is dropped with no event or error.
        if (groudId != null && inviteId != null && stepId != null) {
            actionEvents.o(
                StepActionRequest(
                    groudId, inviteId, stepId, action, isEditExpiration
                )
            )
        }
    }
}
