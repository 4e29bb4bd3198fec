/*
 * Keeps the team list for a screen and reloads it from TeamManager on start, on invite and
 * uninvite notifications, and after join or cancel. Each load replaces the cached Team list, which
 * join, cancel and role checks search by id for requestId and role. The same load maps the teams
 * to TeamContent and posts them to LiveData. These lookups only find teams once a load has filled
 * the cache.
 */
package team

import androidx.lifecycle.MutableLiveData
import app.events2.TeamInviteNotificationReceived
import app.events2.TeamUninviteNotificationReceived
import app.media.Resource
import app.team.TeamManager
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.user.Team
import app.util2.subscribeOnNext
import errors.TeamsSyncError
import io.reactivex.Observable

class TeamsViewModel(private val teamManager: TeamManager) : BaseViewModel() {

    private val teams = ArrayList<Team>()
    val selectedTeamId = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val teamItems = MutableLiveData<List<TeamContent>>()
    val selectedTeam = MutableLiveData<TeamContent>()

    init {
        refreshTeams()
    }

    private fun loadTeams(): Observable<List<TeamContent>> {
        return teamManager.getSortedTeams()
            .map(createTeamMapper())
    }

    /**
     *  Caches the received teams and maps them to list items.
     */
    private fun createTeamMapper(): (List<Team>) -> (List<TeamContent>) {
        // Replacing the cache is a side effect of mapping, so every loadTeams subscription
        // refreshes it; if ids a and b load and then only b, the cache holds only b.
        return { list -> teams.clear(); teams.addAll(list); list.map { TeamContent(it.id, it.name, it.created) } }
    }

    override fun createEventHandler(): (Resource) -> Unit {
        return { resource ->
            super.createEventHandler().invoke(resource)

            when (resource) {
                is TeamInviteNotificationReceived -> {
                    // After the reload, the invited team is posted as selectedTeam if it is in the
                    // new list; otherwise the selection stays as it was.
                    loading.postValue(true)
                    loadTeams().subscribeOnNext {
                        loading.postValue(false)
                        teamItems.postValue(it)
                        it.find { team -> team.id == resource.teamId }?.let { team -> selectedTeam.postValue(team) }
                    }
                }
                is TeamUninviteNotificationReceived -> {
                    // The loading flag set here is cleared by refreshTeams once the list arrives.
                    loading.postValue(true)
                    refreshTeams()
                }
                else -> Unit
            }
        }
    }

    fun joinTeam(id: String) {
        val requestId = teams.find { team -> team.id == id }?.requestId
        // An id missing from the cache yields a TeamsSyncError instead of a request.
        val request = if (requestId == null) Observable.error<Unit>(TeamsSyncError()) else teamManager.activateTeam(requestId)
        request.subscribeOnNext {
            refreshTeams()
            // The selected id is posted only when the activation emits.
            selectedTeamId.postValue(id)
        }
    }

    /**
     *  Check if role is pending for invited team.
     */
    fun checkPendingRole(teamId: String, onActive: () -> Unit, onPending: () -> Unit) {
        // An unknown teamId runs neither callback. Only the exact role "pending" counts as
        // pending, and any other role counts as active.
        teams.find { it.id == teamId }?.let { team ->
            if (team.role == "pending") {
                onPending.invoke()
            } else {
                onActive.invoke()
            }
        }
    }

    fun cancelRequest(teamId: String) {
        val requestId = teams.find { team -> team.id == teamId }?.requestId
        val request = if (requestId == null) Observable.error<Boolean>(TeamsSyncError()) else teamManager.deactivateTeam(requestId)
        request.subscribeOnNext { refreshTeams() }
    }

    fun refreshTeams() {
        loadTeams().subscribeOnNext {
            // Every emission clears loading, including after the uninvite path set it true.
            loading.postValue(false)
            teamItems.postValue(it)
        }
    }
}
