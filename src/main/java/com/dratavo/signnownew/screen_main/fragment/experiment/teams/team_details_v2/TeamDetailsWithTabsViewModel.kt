/*
 * Builds a TeamDetailsState for one team by reading the team's stored folders first and then
 * fetching the team itself. Each step fills a local copy with folder ids and then the name, and
 * state is posted only after both calls succeed. Folder types are found by mapping each folder id,
 * and the documents folder id is set only when team docs are accessible for this team.
 */
package com.dratavo.signnownew.screen_main.fragment.experiment.teams.team_details_v2

import androidx.lifecycle.MutableLiveData

import teams.TeamsManager
import teams.ViewTeamDocsManager

import com.dratavo.signnownew.data.entity.FolderLocal
import com.dratavo.signnownew.utils.FolderType
import com.meltadex.app_core.mvvm.BaseViewModel

import teamdetails.TeamDetailsNavigationEvent
import teamdetails.TeamDetailsState

import folders.FolderTypeMapper
import folders.FoldersStorage

import org.koin.core.component.inject

class TeamDetailsWithTabsViewModel(
    teamId: String
) : BaseViewModel() {

    val navigationEvents = MutableLiveData<TeamDetailsNavigationEvent>()
    val loading = MutableLiveData<Boolean>()
    val state = MutableLiveData<TeamDetailsState>()

    private val viewTeamDocsManager: ViewTeamDocsManager by inject(mode = LazyThreadSafetyMode.NONE)
    private val foldersStorage: FoldersStorage by inject(mode = LazyThreadSafetyMode.NONE)
    private val teamsManager: TeamsManager by inject(mode = LazyThreadSafetyMode.NONE)

    init {
        loadTeamDetails(teamId)
    }

    @Suppress("CheckResult")
    fun loadTeamDetails(teamId: String) {
        // The lambdas below capture teamDetails and replace it with a new copy at each step; every
        // call starts from a state holding only teamId.
        var teamDetails = TeamDetailsState(teamId = teamId)
        foldersStorage.getFolders(teamId)
            .map { folders ->
                teamDetails = teamDetails.copy(
                    documentsFolderId = folders.findTeamDocumentsFolderId(teamId),
                    templatesFolderId = folders.findTeamTemplatesFolderId()
                )
            }
            .flatMap {
                // Runs only after the folder lookup succeeds, so if the folder lookup fails the
                // team is never fetched and no state is posted.
                teamsManager.getTeam(teamId)
                    .map {
                        teamDetails = teamDetails.copy(teamName = it.name)
                    }
            }
            .bySubscribeSingleLoading(
                onSuccess = {
                    state.postValue(teamDetails)
                }
            )
    }

    /**
     * findLast picks the last matching folder, so with duplicates the later entry wins; the result
     * is null when none matches or when team docs aren't accessible.
     */
    private fun List<FolderLocal>.findTeamDocumentsFolderId(teamId: String): String? =
        this.findLast {
            FolderTypeMapper.toFolderType(it.id) == FolderType.TEAM_DOCUMENTS &&
                viewTeamDocsManager.isTeamDocsAccessible(teamId = teamId)
        }?.id

    private fun List<FolderLocal>.findTeamTemplatesFolderId(): String? =
        this.findLast {
            FolderTypeMapper.toFolderType(it.id) == FolderType.TEAM_TEMPLATES
        }?.id
}
