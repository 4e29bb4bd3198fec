/*
 * Holds the state of the group invite status screen. loadGroupInvites fetches a group with its
 * invites through DocumentGroupManager into groupInvites. updateInviteStatus sends an action id
 * for the current invite. submitStepAction turns a tapped action into an UpdateInviteDTO posted on
 * actionResult. The last two methods take the GroupWithInvites as a parameter rather than reading
 * groupInvites, so callers pass in the data they loaded.
 */
package app.groupstatus

import androidx.lifecycle.MutableLiveData
import app.invite.steps2.UpdateInviteDTO
import com.meltadex.app.network.body.GroupWithInvites
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.d_groups.Action

class GroupInvitesViewModel(
    private val documentGroupManager: DocumentGroupManager,
) : BaseViewModel() {

    val groupInvites = MutableLiveData<GroupWithInvites>()
    val actionResult: MutableLiveData<UpdateInviteDTO> = MutableLiveData()

    fun loadGroupInvites(groupId: String) {
        // Only a success callback is given, so the loaded value replaces groupInvites only when
        // the request succeeds.
        subscribeSingle(documentGroupManager.loadGroupWithInvites(groupId), {
            groupInvites.value = it
        })
    }

    fun updateInviteStatus(actionId: String, groupWithInvites: GroupWithInvites?) {
        val intiveId = groupWithInvites?.intives?.id
        val groupId = groupWithInvites?.group?.id
        // Does nothing when the group id or invite id is missing; no callback is passed, so the
        // checkInvite result is not kept in any LiveData here.
        if(intiveId != null && groupId != null) {
            subscribeSingle(
                documentGroupManager.checkInvite(groupId, intiveId, actionId)
            )
        }
    }

    fun submitStepAction(
        action: Action,
        groupWithInvites: GroupWithInvites?,
        shouldReplace: Boolean,
    ) {
        val intiveId = groupWithInvites?.intives?.id
        val groupId = groupWithInvites?.group?.id

        // Id of the first step that holds the chosen action
        val stepId = groupWithInvites?.intives?.steps?.firstOrNull {
            it.actions?.contains(action) == true
        }?.id

        // If any id is missing, including when no step holds the action, nothing is posted; e.g.
        // an action found in steps 2 and 5 yields the id of step 2, and setting value directly
        // requires the main thread.
        if(groupId != null && intiveId != null && stepId != null) {

            actionResult.value =
                UpdateInviteDTO(
                    groupId,
                    intiveId,
                    stepId,
                    action,
                    shouldReplace
                )
        }
    }

}
