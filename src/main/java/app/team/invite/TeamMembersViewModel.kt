package app.team.invite

import analytics3.AnalyticsEvents
import androidx.lifecycle.MutableLiveData
import app.team.TeamManager
import com.meltadex.app_core.mvvm.BaseViewModel

/**
 * View model of the invite-members screen of one team: sends the invites and tells whether an
 * address already belongs to the team.
 */
class TeamMembersViewModel(
    private val teamId: String,
    private val teamManager: TeamManager,
    private val analytics: AnalyticsEvents
) : BaseViewModel() {

    /**
     * Receives Unit once the invites have been sent; the screen then reports success and closes.
     */
    val reloadTrigger = MutableLiveData<Unit>()

    /**
     * TeamManager refuses an empty list or a blank address before any call is made; that error
     * goes to the base error handling.
     */
    fun inviteMembers(emails: List<String>) {
        bySubscribeComposeLoading(
            teamManager.inviteMembers(teamId, emails),
            onNext = {
                analytics.trackTeamMemberInvited()
                reloadTrigger.value = Unit
            }
        )
    }

    /**
     * Looks the address up, ignoring case, among the emails of the team's current members.
     */
    fun ifMemberExists(email: String, onNewMember: () -> Unit, onExistingMember: () -> Unit) {
        bySubscribeComposeLoading(
            teamManager.getTeamDetails(teamId),
            onNext = { team ->
                val exists = team.members.any { member ->
                    member.emails.any { it.equals(email, ignoreCase = true) }
                }
                if (exists) onExistingMember() else onNewMember()
            }
        )
    }
}
