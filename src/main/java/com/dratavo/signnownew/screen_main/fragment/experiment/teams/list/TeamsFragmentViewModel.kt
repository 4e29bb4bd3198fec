/*
 * Fetches a team list and publishes it as TeamItem LiveData for a screen. Each fetch result passes
 * through the mapper, which also refills `teams` with the raw Team objects. resyncTeam,
 * cancelTeamRequest and ifTeamPending look teams up in that cache, so they only see teams from the
 * latest fetch. Loading starts in init, after a sync or cancel succeeds, and on TeamSyncedEvent or
 * TeamsChangedEvent.
 */
package com.dratavo.signnownew.screen_main.fragment.experiment.teams.list

import androidx.lifecycle.MutableLiveData
import bd.TeamService
import bn.k_2
import com.dratavo.signnownew.network.exceptions.TeamSyncException
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.user.Team
import ed.TeamItem
import hg.TeamSyncedEvent
import hg.TeamsChangedEvent
import im.AppEvent

class TeamsFragmentViewModel : BaseViewModel() {
    private val teamService: TeamService by inject()
    private val selectedTeamId = MutableLiveData<String>()
    private val loading = MutableLiveData<Boolean>()
    private val teamItems = MutableLiveData<List<TeamItem>>()
    private val selectedTeam = MutableLiveData<TeamItem>()
    private val teams = mutableListOf<Team>()

    init {
        loadTeams()
    }

    /**
     * Refilling `teams` here keeps the cache equal to the last fetched list, because every fetch
     * goes through this mapper. An empty result empties the cache, and later id lookups then find
     * nothing.
     */
    private fun createTeamMapper(): (List<Team>) -> List<TeamItem> =
        { list ->
            teams.clear()
            teams.addAll(list)
            list.map { team ->
                TeamItem(
                    team.id, team.name, team.created
                )
            }
        }

    /**
     * Resync the Team which model is mapped into the TeamItem.
     *
     * Resyncs it in the backend and then loads teams
     * for getting all updated teams with new one.
     * Fails with [TeamSyncException] when the team has no request id.
     *
     * @param id The id of the TeamItem related to the Team to resync.
     */
    fun resyncTeam(id: String) {
        val requestId = teams.find { team -> team.id == id }
            ?.requestId
        // requestId is null when no cached team has this id or that team has no request id. In
        // either case the service is not called.
        val syncObservable = requestId?.let { id -> teamService.syncTeam(id) }
            ?: k_2.G(TeamSyncException())
        bySubscribeSingleLoading(syncObservable) {
            loadTeams()
            selectedTeamId.value = id
        }
    }

    /**
     * The role is compared with the literal "pending". If no cached team has this id, neither
     * callback runs.
     */
    fun ifTeamPending(id: String, onNotPending: () -> Unit, onPending: () -> Unit) {
        teams.find { team -> team.id == id }
            ?.let {
                if (it.role == "pending") {
                    onPending()
                } else {
                    onNotPending()
                }
            }
    }

    fun cancelTeamRequest(id: String) {
        val requestId = teams.find { team -> team.id == id }
            ?.requestId
        // Uses the same lookup as resyncTeam: a missing team or request id produces a
        // TeamSyncException instead of a service call.
        val cancellationObservable = requestId?.let { id -> teamService.cancelTeamRequest(id) }
            ?: k_2.G(TeamSyncException())
        bySubscribeSingleLoading(cancellationObservable) {
            // After a cancellation only the list is reloaded, and no team id is selected.
            loadTeams()
        }
    }

    fun getSelectedTeamLiveData(): MutableLiveData<TeamItem> = selectedTeam

    fun getSelectedTeamIdLiveData(): MutableLiveData<String> = selectedTeamId

    fun getLoadingLiveData(): MutableLiveData<Boolean> = loading

    fun getTeamItemsLiveData(): MutableLiveData<List<TeamItem>> = teamItems

    /**
     * Only sets loading to false when a result arrives. The event handlers set it to true
     * beforehand, but the init call does not.
     */
    fun loadTeams() {
        bySubscribe(fetchTeamItems()) {
            loading.value = false
            teamItems.value = it
        }
    }

    private fun fetchTeamItems(): k_2<List<TeamItem>> = teamService.fetchTeams()
        .b0(createTeamMapper())

    override fun createActionHandler(): (AppEvent) -> Unit = {
        super.createActionHandler().invoke(it)

        when (it) {
            is TeamSyncedEvent -> {
                loading.value = true
                // select the just synced team once the refreshed list arrives
                bySubscribe(fetchTeamItems()) { items ->
                    loading.value = false
                    teamItems.value = items
                    // If the refreshed list no longer holds the synced team's id, selectedTeam
                    // keeps its previous value.
                    items.firstOrNull { team -> team.id == it.teamId }
                        ?.let { syncedTeam -> selectedTeam.value = syncedTeam }
                }
            }
            is TeamsChangedEvent -> {
                loading.value = true
                loadTeams()
            }
        }
    }
}
