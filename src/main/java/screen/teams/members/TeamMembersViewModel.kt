package screen.teams.members

import analytics3.AnalyticsEvents
import androidx.lifecycle.l0_2
import app.documents4.FolderType
import app.folderentries.FolderStore
import app.navigation.Text2
import app.session2.UserRepository
import app.team.FlagPreferences
import app.team.TeamManager
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.teams.MemberItem
import com.meltadex.network.responses.teams.TeamDetailedInfo
import f90.s

internal class TeamMembersViewModel(
    private val teamId: String,
    private val documentsRepository: FlagPreferences,
    private val folderRepository: FolderStore,
    private val teamRepository: TeamManager,
    private val userSource: UserRepository,
    private val sessionStore: AnalyticsEvents
) : BaseViewModel() {

    private var teamDetails: TeamDetailedInfo? = null

    val uiState = l0_2<TeamUiState>()
    val leaveTeamEvent = l0_2<Unit>()
    val adminChangedEvent = l0_2<Unit>()
    val docsEnabledState = l0_2<Boolean>()

    init {
        loadTeam()
    }

    fun loadTeam() {
        n1(
            teamRepository.getTeamDetails(teamId)
                .C { teamDetails = it }
                .M { buildUiState(it) },
            success = { uiState.postValue(it) },
            loadingType = Text2.StringRes(R.string.team_loading_team)
        )
    }

    private fun buildUiState(teamDetails: TeamDetailedInfo): s<TeamUiState> {
        // Admin status and member items both depend on the current user's primary email, so the
        // user is loaded before the state is built.
        return userSource.loadUserWithDefault()
            .M { user ->
                checkTeamDocumentsFolderExists()
                    .h0 { teamDocumentsFolderExists ->
                        TeamUiState(
                            teamId = teamId,
                            docsForTeamEnabled = documentsRepository.getFlag(teamDetails.id),
                            teamDocumentsFolderExists = teamDocumentsFolderExists,
                            isCurrentUserAdmin = teamDetails.isUserAdmin(user.primaryEmail),
                            teamName = teamDetails.name,
                            members = teamDetails.members
                                .map { member ->
                                    MemberItem.mapMemberToMemberItem2(
                                        member = member,
                                        teamDetailedInfo = teamDetails,
                                        userEmail = user.primaryEmail
                                    )
                                }
                        )
                    }
            }
    }

    private fun checkTeamDocumentsFolderExists(): s<Boolean> {
        return folderRepository.getChildren(teamId)
            .h0 { teamFolders ->
                teamFolders.any { it.teamId == teamId && it.name == FolderType.TEAM_DOCUMENTS.label }
            }
    }

    fun updateDocsForTeamEnabled(enabled: Boolean) {
        sessionStore.trackDocsForTeamToggled(enabled)
        // Runs only once a state has been loaded, and only when the requested value differs from
        // the shown one; the analytics event above is still sent either way.
        uiState.value?.docsForTeamEnabled?.let { oldValue ->
            if (oldValue != enabled) {
                n1(
                    checkTeamDocumentsFolderExists()
                        .M { teamDocumentsFolderExists ->
                            if (teamDocumentsFolderExists) {
                                s.Y { documentsRepository.putFlag(teamId, enabled) }
                            } else {
                                teamRepository.deleteTeam(teamId)
                                    .C { documentsRepository.putFlag(teamId, enabled) }
                            }
                        }
                        .x {
                            loadTeam()
                            docsEnabledState.postValue(enabled)
                        },
                    loadingType = Text2.StringRes(R.string.team_loading_team)
                )
            }
        }
    }

    fun leaveTeam() {
        n1(
            teamRepository.archiveTeam(teamId),
            success = { leaveTeamEvent.value = Unit },
            loadingType = Text2.StringRes(R.string.team_loading_team)
        )
    }

    /**
     * Compares against the first member whose role is exactly "admin"; returns false before any
     * details are cached, unless the item id is null.
     */
    fun isItemTeamAdmin(item: MemberItem) =
        teamDetails?.members?.find { it.role == "admin" }?.id == item.id

    fun refreshCurrentUserAdmin() {
        n1(
            userSource.loadUserWithDefault()
                .M { user -> teamRepository.renameTeam(newTeamName = teamId, userId = user.id) },
            success = { adminChangedEvent.value = Unit },
            loadingType = Text2.StringRes(R.string.team_loading_team)
        )
    }

    fun updateMemberRole(memberItem: MemberItem) {
        n1(
            teamRepository.renameAndFetchTeam(teamId = teamId, userId = memberItem.id)
                .M { buildUiState(it) },
            success = {
                uiState.postValue(it)
            },
            loadingType = Text2.StringRes(R.string.team_loading_team)
        )
    }
}
