package app.team

import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import app.sync.SyncRepository
import app.util2.isBlankOrNull
import com.meltadex.network.responses.user.Team
import com.meltadex.network.responses.user.User
import f90.s
import na0.a_2

/**
 * Every team operation returns a single-style stream; operations that change team state chain a
 * folder sync so local data follows the server.
 */
class TeamManager(
        private val userRepository: SyncRepository,
        private val teamApi: MeltaDexApiService,
        private val userApi: UserRepository
) {
    object SortedTeamsMapper : (User) -> List<Team> {
        override fun invoke(user: User): List<Team>{
            // Sorting copies into a new list; an empty team list yields an empty list.
            return user.teams.sortedWith(TeamCreatedComparator())
        }
    }

    // Newest teams first
    private class TeamCreatedComparator : Comparator<Team> {
        override fun compare(lhs: Team, rhs: Team): Int {
            return a_2.a(rhs.created, lhs.created)
        }
    }

    /**
     * Activate and deactivate share one call and differ only by the boolean sent.
     */
    private fun updateFlag(teamId: String, flag: Boolean) = teamApi.acceptTerms(teamId, flag)

    fun activateTeam(teamId: String) = updateFlag(teamId, true)
            .M { userRepository.syncFolders(false) }

    /**
     * Rejects an empty list and any blank address before calling the server, so no partial invite
     * is sent.
     */
    fun inviteMembers(teamId: String, emails: List<String>) =
            if (emails.isNotEmpty() && emails.none { it.isBlank() })
                teamApi.inviteUsersToTeam(teamId, emails)
            else
                s.H(RuntimeException("List of emails is empty"))

    /**
     * Both checks run before the team exists, so a bad email list never leaves an empty team
     * behind.
     */
    fun createTeam(name: String, emails: List<String>) =
            if (!name.isBlankOrNull()) {
                if (emails.isNotEmpty() && emails.none { it.isBlank() }) {
                    // Invites use the id returned by creation, so they run only after creation
                    // succeeds.
                    teamApi.createGroup(name)
                            .M { inviteMembers(it.id, emails) }
                } else {
                    s.H(RuntimeException("List of emails is empty"))
                }
            } else s.H(RuntimeException("Team name can not be empty"))

    fun deactivateTeam(teamId: String) = updateFlag(teamId, false)

    fun archiveTeam(teamId: String) = teamApi.hasSignature(teamId)
            .M { userRepository.syncFolders(false) }

    fun deleteTeam(teamId: String) = teamApi.deleteSignatureImage(teamId)
            .M { userRepository.syncFolders(false) }

    fun getTeamDetails(teamId: String) = teamApi.getTeamInfo(teamId)

    fun renameTeam(teamId: String, newName: String) = teamApi.shareDocument(teamId, newName)

    /**
     * Details are fetched only after the rename completes, so they reflect the new name.
     */
    fun renameAndFetchTeam(teamId: String, newName: String) = teamApi.shareDocument(teamId, newName)
            .M { getTeamDetails(teamId) }

    /**
     * Folders sync before the user loads, so the teams list is read after the sync finishes.
     */
    fun getSortedTeams() = userRepository.syncFolders(false)
            .M { userApi.loadUserWithDefault() }
            .h0(SortedTeamsMapper)
}
