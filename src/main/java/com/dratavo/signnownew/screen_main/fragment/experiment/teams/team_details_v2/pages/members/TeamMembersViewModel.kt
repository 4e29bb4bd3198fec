/*
 * Drives the members page for one team. It fetches the team, caches it in teamInfo, and combines
 * it with the current user in loadMemberState to build a MembersState of access flags, admin flags
 * and mapped member items. Loading and member removal both rebuild membersState through that path,
 * and an access change reloads the team when it finishes. Reloading and admin assignment only emit
 * the unit events, and refreshing only changes when an access update ends.
 */
package com.dratavo.signnownew.screen_main.fragment.experiment.teams.team_details_v2.pages.members

import androidx.lifecycle.MutableLiveData

import teams.TeamsManager
import teams.ViewTeamDocsManager

import io.reactivex.rxjava3.core.Single

import user.UserRepository

import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.teams.MemberItem
import com.meltadex.network.responses.teams.TeamDetailedInfo

import members.MembersState

import folders.FoldersStorage

class TeamMembersViewModel(
    private val teamId: String,
    private val viewTeamDocsManager: ViewTeamDocsManager,
    private val foldersStorage: FoldersStorage,
    private val teamsManager: TeamsManager,
    private val userRepository: UserRepository
) : BaseViewModel() {

    val membersState = MutableLiveData<MembersState>()
    val teamReloadEvents = MutableLiveData<Unit>()
    val adminChangedEvents = MutableLiveData<Unit>()
    val refreshing = MutableLiveData<Boolean>()

    /**
     * Holds the last team returned by getTeam or removeMember; only isAdminItem reads it.
     */
    private var teamInfo: TeamDetailedInfo? = null

    init {
        loadTeamDetails()
    }

    private fun loadMemberState(info: TeamDetailedInfo): Single<MembersState> {
        return userRepository.getUser().map { user ->
            val accessible = viewTeamDocsManager.isTeamDocsAccessible(info.id)
            val isTeamAdmin = foldersStorage.isTeamAdmin(user.id, info.id)
            val isUserAdmin = info.isUserAdmin(user.primaryEmail)

            val members = info.members.map { member ->
                MemberItem.mapMemberToMemberItem2(member, info, user.primaryEmail)
            }

            MembersState(
                teamId = teamId,
                accessible = accessible,
                isTeamAdmin = isTeamAdmin,
                isUserAdmin = isUserAdmin,
                teamName = info.name,
                members = members
            )
        }
    }

    fun isAdminItem(item: MemberItem): Boolean {
        // Only the first member with role "admin" counts, so with several admins the later ones
        // give false; before teamInfo is set, or when no member is admin, the left side is null.
        return teamInfo?.members?.firstOrNull { it.role == "admin" }?.id == item.id
    }

    fun loadTeamDetails() {

        teamsManager.getTeam(teamId)
            .doOnSuccess {
                teamInfo = it
            }.flatMap { info ->
                loadMemberState(info)
            }
            .bySubscribeSingleLoading(
                onSuccess = { membersState.value = it },
                loadingMessage = R.string.team_loading_team
            )
    }

    // Team admins change the access locally; other users have to request it first.
    fun updateTeamDocsAccess(access: Boolean) {
        userRepository.getUser()
            .map { user ->
                foldersStorage.isTeamAdmin(user.id, teamId)
            }.flatMap { isAdmin ->
                if (isAdmin)
                    // fromCallable delays setting the local flag until the chain is subscribed, so
                    // it runs in order after the admin check.
                    Single.fromCallable { viewTeamDocsManager.setTeamDocsAccess(teamId, access) }
                else
                    teamsManager.requestTeamDocsAccess(teamId).doOnSuccess {
                        // For non-admins the local flag changes only after the request succeeds;
                        // on failure it stays as it was.
                        viewTeamDocsManager.setTeamDocsAccess(teamId, access)
                    }

            }.doFinally {
                // doFinally runs after success or failure, so the list reloads and refreshing gets
                // the requested value even when the request failed.
                loadTeamDetails()
                refreshing.value = access
            }.bySubscribeSingleLoading(
                loadingMessage = R.string.team_loading_team
            )
    }

    fun reloadTeam() {
        // On success only teamReloadEvents fires; membersState is not rebuilt here.
        teamsManager.reloadTeam(teamId)
            .bySubscribeSingleLoading(
                onSuccess = { teamReloadEvents.postValue(Unit) },
                loadingMessage = R.string.team_loading_team
            )
    }

    fun removeMember(item: MemberItem) {
        // The server response already holds the updated team, so the state is rebuilt from it
        // without a separate reload; teamInfo is updated from it as well.
        teamsManager.removeMember(teamId = teamId, memberId = item.id)
            .doOnSuccess { teamInfo = it }
            .flatMap { info ->
                loadMemberState(info)
            }
            .bySubscribeSingleLoading(
                onSuccess = { membersState.value = it },
                loadingMessage = R.string.team_loading_team
            )
    }

    fun updateAdminStatus() {
        // Passes the current user's own id, so the admin role is assigned to the signed-in user
        // and not to a chosen member.
        userRepository.getUser()
            .flatMap { user -> teamsManager.assignAdmin(teamId, user.id) }
            .bySubscribeSingleLoading(
                onSuccess = { adminChangedEvents.postValue(Unit) },
                loadingMessage = R.string.team_loading_team
            )
    }
}
