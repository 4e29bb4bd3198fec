/*
 * Drives a team-members screen. loadTeam fetches the team details and caches them in teamDetails.
 * It then combines them with the current user and a check for a team-documents folder into a
 * TeamUiState, which it posts to uiState. Every operation runs through bySubscribeComposeLoading
 * with the same loading text. Toggling documents and changing a role rebuild the screen state
 * through loadTeam or buildUiState. One-shot LiveData signals report leaving the team, an admin
 * change and the new documents setting.
 */
package screen.teams.members

import analytics3.AnalyticsEvents
import androidx.lifecycle.MutableLiveData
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
import io.reactivex.Observable

internal class TeamMembersViewModel(
    private val teamId: String,
    private val flagPreferences: FlagPreferences,
    private val folderRepository: FolderStore,
    private val teamRepository: TeamManager,
    private val userSource: UserRepository,
    private val sessionStore: AnalyticsEvents
) : BaseViewModel() {

    /**
     * Last fetched details, read by isItemTeamAdmin; stays null until the first fetch emits.
     */
    private var teamDetails: TeamDetailedInfo? = null

    val uiState = MutableLiveData<TeamUiState>()
    val leaveTeamEvent = MutableLiveData<Unit>()
    val adminChangedEvent = MutableLiveData<Unit>()
    val docsEnabledState = MutableLiveData<Boolean>()

    /**
     * Loads at construction so uiState fills without the screen asking.
     */
    init {
        loadTeam()
    }

    fun loadTeam() {
        bySubscribeComposeLoading(
            teamRepository.getTeamDetails(teamId)
                .doOnNext { teamDetails = it }
                .flatMap { buildUiState(it) },
            onNext = { uiState.postValue(it) },
            text = Text2.StringRes(R.string.team_loading_team)
        )
    }

    /**
     * Loads the user first, then checks the folder, so one state is emitted per pair of results;
     * members are mapped against the user's primary email to mark the current user.
     */
    private fun buildUiState(teamDetails: TeamDetailedInfo): Observable<TeamUiState> {
        return userSource.loadUserWithDefault()
            .flatMap { user ->
                checkTeamDocumentsFolderExists()
                    .map { teamDocumentsFolderExists ->
                        TeamUiState(
                            teamId = teamId,
                            docsForTeamEnabled = flagPreferences.getFlag(teamDetails.id),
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

    /**
     * True only when a child of the team's folder both belongs to this team and carries the
     * team-documents label; an empty list gives false.
     */
    private fun checkTeamDocumentsFolderExists(): Observable<Boolean> {
        return folderRepository.getChildren(teamId)
            .map { teamFolders ->
                teamFolders.any { it.teamId == teamId && it.name == FolderType.TEAM_DOCUMENTS.label }
            }
    }

    fun updateDocsForTeamEnabled(enabled: Boolean) {
        sessionStore.trackTeamsSwitched(enabled)
        // Nothing runs until uiState holds a value, or when the flag already matches, though the
        // analytics call above fires in every case.
        uiState.value?.docsForTeamEnabled?.let { oldValue ->
            if (oldValue != enabled) {
                bySubscribeComposeLoading(
                    checkTeamDocumentsFolderExists()
                        .flatMap { teamDocumentsFolderExists ->
                            if (teamDocumentsFolderExists) {
                                Observable.fromCallable { flagPreferences.putFlag(teamId, enabled) }
                            } else {
                                teamRepository.deleteTeam(teamId)
                                    .doOnNext { flagPreferences.putFlag(teamId, enabled) }
                            }
                        }
                        .doFinally {
                            loadTeam()
                            docsEnabledState.postValue(enabled)
                        },
                    text = Text2.StringRes(R.string.team_loading_team)
                )
            }
        }
    }

    fun leaveTeam() {
        bySubscribeComposeLoading(
            teamRepository.archiveTeam(teamId),
            onNext = { leaveTeamEvent.value = Unit },
            text = Text2.StringRes(R.string.team_loading_team)
        )
    }

    /**
     * Compares against the first member whose role is exactly "admin"; with no such member or no
     * details loaded, the left side is null.
     */
    fun isItemTeamAdmin(item: MemberItem) =
        teamDetails?.members?.find { it.role == "admin" }?.id == item.id

    fun refreshCurrentUserAdmin() {
        bySubscribeComposeLoading(
            userSource.loadUserWithDefault()
                .flatMap { user -> teamRepository.renameTeam(teamId = teamId, userId = user.id) },
            onNext = { adminChangedEvent.value = Unit },
            text = Text2.StringRes(R.string.team_loading_team)
        )
    }

    /**
     * Same pipeline as loadTeam but started from the role-change call, so the cache and state
     * reflect that call's reply.
     */
    fun updateMemberRole(memberItem: MemberItem) {
        bySubscribeComposeLoading(
            teamRepository.renameAndFetchTeam(teamId = teamId, userId = memberItem.id)
                .doOnNext { teamDetails = it }
                .flatMap { buildUiState(it) },
            onNext = {
                uiState.postValue(it)
            },
            text = Text2.StringRes(R.string.team_loading_team)
        )
    }
}
