/*
 * Resolves a team-invite deep link only for a logged-in user. Each login check either loads the
 * sorted teams or fails with UserLoggedOutException.
 */
package app.auth

import app.auth3.AuthService
import app.result.ActionResult
import app.team.TeamManager
import com.meltadex.app.screen_splash.deep_links.UserLoggedOutException
import com.meltadex.network.responses.user.Team
import deeplink.DeepLinkData
import io.reactivex.Observable

class TeamLoader(
    private val authService: AuthService,
    private val teamRepository: TeamManager
) {

    fun loadTeams(data: DeepLinkData.TeamData): Observable<ActionResult.TeamInvite> {
        return authService.isLoggedIn()
            .flatMap {
                // A false check fails the whole stream rather than completing it empty.
                if (it) {
                    teamRepository.getSortedTeams()
                } else {
                    Observable.error(UserLoggedOutException())
                }
            }
            .map(TeamsToResultMapper(data))
    }

    /**
     * The loaded team list only gates the result. The invite is built from the link's team id and
     * team, one result per list emitted.
     */
    private class TeamsToResultMapper(
        private val data: DeepLinkData.TeamData
    ) : (List<Team>) -> ActionResult.TeamInvite {
        override fun invoke(p1: List<Team>): ActionResult.TeamInvite {
            return ActionResult.TeamInvite(data.teamId, data.team)
        }
    }
}
