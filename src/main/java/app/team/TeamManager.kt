/*
 * Wraps team API calls as Observables. syncFolders(false) is chained after activating, archiving
 * and deleting a team. Listing teams also runs a sync first, then reloads the user and sorts the
 * teams newest first. Create and invite check their input up front and return an error Observable
 * without calling the API.
 */
package app.team

import app.network.api.MeltaDexApiService
import app.session2.SyncMode
import app.session2.UserRepository
import app.sync.SyncRepository
import com.meltadex.network.responses.user.Team
import com.meltadex.network.responses.user.User
import io.reactivex.Observable

class TeamManager(
        private val syncRepository: SyncRepository,
        private val teamApi: MeltaDexApiService,
        private val userApi: UserRepository
) {
    object SortedTeamsMapper : (User) -> List<Team> {
        override fun invoke(user: User): List<Team>{
            return user.teams.sortedWith(TeamCreatedComparator())
        }
    }

    // Newest teams first
    private class TeamCreatedComparator : Comparator<Team> {
        override fun compare(lhs: Team, rhs: Team): Int {
            // The swapped arguments give descending order by created.
            return compareValues(rhs.created, lhs.created)
        }
    }

    private fun updateFlag(teamId: String, flag: Boolean) = teamApi.acceptTerms(teamId, flag)

    /**
     * The sync starts only after the acceptTerms call emits.
     */
    fun activateTeam(teamId: String) = updateFlag(teamId, true)
            .flatMap { syncRepository.syncFolders(false) }

    fun inviteMembers(teamId: String, emails: List<String>) =
            if (emails.isNotEmpty() && emails.none { it.isBlank() })
                teamApi.inviteUsersToTeam(teamId, emails)
            else
                Observable.error<Boolean>(RuntimeException("List of emails is empty"))

    fun createTeam(name: String, emails: List<String>) =
            if (!name.isNullOrBlank()) {
                // Emails are validated before createGroup, so bad input creates no group; the
                // invite uses the new group's id.
                if (emails.isNotEmpty() && emails.none { it.isBlank() }) {
                    teamApi.createGroup(name)
                            .flatMap { inviteMembers(it.id, emails) }
                } else {
                    Observable.error<Boolean>(RuntimeException("List of emails is empty"))
                }
            } else Observable.error<Boolean>(RuntimeException("Team name can not be empty"))

    /**
     * Unlike activateTeam, no folder sync follows.
     */
    fun deactivateTeam(teamId: String) = updateFlag(teamId, false)

    fun archiveTeam(teamId: String) = teamApi.leaveTeam(teamId)
            .flatMap { syncRepository.syncFolders(false) }

    fun deleteTeam(teamId: String) = teamApi.requestTeamDocuments(teamId)
            .flatMap { syncRepository.syncFolders(false) }

    fun getTeamDetails(teamId: String) = teamApi.getGroupTeamInfo(teamId)

    /**
     * The call removes the given user from the team.
     */
    fun renameTeam(teamId: String, userId: String) = teamApi.removeTeamUser(teamId, userId)

    /**
     * Details are fetched only after the member change completes, so they reflect it.
     */
    fun renameAndFetchTeam(teamId: String, userId: String) = teamApi.removeTeamUser(teamId, userId)
            .flatMap { getTeamDetails(teamId) }

    /**
     * The sync result is discarded; only the reloaded user's teams are emitted.
     */
    fun getSortedTeams() = syncRepository.syncFolders(false)
            .flatMap { userApi.loadUser(SyncMode.Sync) }
            .map(SortedTeamsMapper)
}
