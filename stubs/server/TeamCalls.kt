// A stand-in for the app's REST server (not part of this repository): area F, teams.
package server

import com.meltadex.network.responses.IdResponse
import com.meltadex.network.responses.teams.Member as MemberReply
import com.meltadex.network.responses.teams.TEAM_ROLE_ADMIN
import com.meltadex.network.responses.teams.TEAM_ROLE_MEMBER
import com.meltadex.network.responses.teams.TEAM_ROLE_PENDING
import com.meltadex.network.responses.teams.TeamDetailedInfo
import com.meltadex.network.responses.user.Admin
import com.meltadex.network.responses.user.Team as TeamReply

/**
 * Teams: the creator is the team's admin; an invite is a pending request of an address, which its
 * account accepts or declines (PUT team/{requestId}/request); what would be mailed goes to the
 * accounts' outbox. Each account's user record lists its teams (AuthCalls.Account.teams), kept in
 * step after every change. A team's folders (its templates, and its documents once the admin turns
 * them on) are top folders of the admin's root that carry the team's id.
 */
class TeamCalls : Area() {
    class Member(val email: String, var role: String, var status: String, val requestId: String = newId()) {
        val id: String get() = StandIn.area<AuthCalls>().account(email)?.id ?: requestId
    }

    class Team(val id: String, var name: String, val owner: AuthCalls.Account, val created: Long = System.currentTimeMillis() / 1000) {
        val members = mutableListOf<Member>()
        fun member(account: AuthCalls.Account) = members.firstOrNull { it.email.equals(account.email, ignoreCase = true) }
    }

    val teams = mutableListOf<Team>()

    /** The team of this id that the account belongs to (or is invited to); refuses any other. */
    fun team(account: AuthCalls.Account, id: String): Team =
        teams.firstOrNull { it.id == id && it.member(account) != null } ?: refuse(404, 404, "Team not found.")

    private fun admin(account: AuthCalls.Account, id: String): Team =
        team(account, id).also { if (it.member(account)?.role != TEAM_ROLE_ADMIN) refuse(403, 403, "Only the team's admin may do this.") }

    /** Makes a team as POST team does (for tests that start with one), with its templates folder. */
    fun create(owner: AuthCalls.Account, name: String): Team {
        if (name.isBlank()) refuse(422, 65580, "The team name is required.")
        return Team(newId(), name.trim(), owner).also {
            it.members += Member(owner.email, TEAM_ROLE_ADMIN, "active")
            teams += it
            folder(it, "Team Templates")
            sync()
        }
    }

    /** The team's folder of this name (made on first use), among the admin's top folders with the team's id. */
    fun folder(team: Team, name: String): FolderCalls.Folder {
        val folders = StandIn.area<FolderCalls>()
        return folders.folders.firstOrNull { it.teamId == team.id && it.name == name }
            ?: FolderCalls.Folder(newId(), name, folders.root(team.owner).id, team.owner, true).also {
                it.teamId = team.id
                it.teamName = team.name
                folders.folders += it
            }
    }

    /** Invites the addresses to the team as pending members; each gets a mail with its request. */
    fun invite(team: Team, emails: List<String>) {
        if (emails.isEmpty()) refuse(422, 65580, "The emails are required.")
        emails.forEach { if (!EMAIL.matches(it.trim())) refuse(422, 65580, "The email $it is not a valid email address.") }
        emails.map { it.trim() }.filter { e -> team.members.none { it.email.equals(e, ignoreCase = true) } }.forEach { email ->
            val member = Member(email, TEAM_ROLE_MEMBER, TEAM_ROLE_PENDING)
            team.members += member
            StandIn.area<AuthCalls>().outbox += AuthCalls.Mail(email, "team-invite", member.requestId)
        }
        sync()
    }

    /** The user record's team list of every account, from the teams as they are now. */
    private fun sync() {
        StandIn.area<AuthCalls>().accounts.forEach { account ->
            account.teams.clear()
            teams.forEach { team -> team.member(account)?.let { account.teams += teamOf(team, it) } }
        }
    }

    private fun teamOf(team: Team, member: Member) = TeamReply(
        id = team.id,
        name = team.name,
        type = TeamDetailedInfo.TeamType.SHAREABLE.type,
        created = team.created,
        role = if (member.status == TEAM_ROLE_PENDING) TEAM_ROLE_PENDING else member.role,
        admins = team.members.filter { it.role == TEAM_ROLE_ADMIN }.map { Admin(it.id, 0, it.email, 1, 1, true) },
        docsCount = 0,
        requestId = member.requestId.takeIf { member.status == TEAM_ROLE_PENDING },
    )

    private fun details(team: Team) = TeamDetailedInfo(
        id = team.id,
        name = team.name,
        active = true,
        created = team.created,
        updated = null,
        type = TeamDetailedInfo.TeamType.SHAREABLE.type,
        members = ArrayList(team.members.map {
            MemberReply(it.id, listOf(it.email), it.role, it.status, it.role == TEAM_ROLE_ADMIN, if (it.role == TEAM_ROLE_ADMIN) 1 else 0, 1, it.role == TEAM_ROLE_ADMIN)
        }),
    )

    override fun routes(r: Routes) {
        r.post("team") { call ->
            json(IdResponse(create(call.account, call.field("name").orEmpty()).id))
        }
        r.get("team/{id}") { call -> json(details(team(call.account, call.param("id")))) }
        r.post("team/{teamId}/request") { call ->
            val team = admin(call.account, call.param("teamId"))
            invite(team, call.jsonObject.getAsJsonArray("emails")?.map { it.asString }.orEmpty())
            ok()
        }
        r.put("team/{requestId}/request") { call ->
            // The invited account answers its own request: accept joins the team, else declines it.
            val account = call.account
            val requestId = call.param("requestId")
            val team = teams.firstOrNull { t -> t.members.any { it.requestId == requestId } } ?: refuse(404, 404, "No such team request.")
            val member = team.members.first { it.requestId == requestId }
            if (!member.email.equals(account.email, ignoreCase = true)) refuse(403, 403, "The request is for another user.")
            if (call.jsonObject.get("accept")?.asBoolean == true) member.status = "active" else team.members.remove(member)
            sync()
            ok()
        }
        r.delete("team/{teamId}") { call ->
            // The admin deletes the team; a member leaves it.
            val account = call.account
            val team = team(account, call.param("teamId"))
            if (team.member(account)!!.role == TEAM_ROLE_ADMIN) {
                teams.remove(team)
                StandIn.area<FolderCalls>().folders.removeAll { it.teamId == team.id }
            } else team.members.remove(team.member(account))
            sync()
            ok()
        }
        r.delete("team/{teamId}/user/{userId}") { call ->
            val team = admin(call.account, call.param("teamId"))
            val member = team.members.firstOrNull { it.id == call.param("userId") } ?: refuse(404, 404, "No such team member.")
            if (member.role == TEAM_ROLE_ADMIN) refuse(422, 65580, "The team's admin can't be removed.")
            team.members.remove(member)
            sync()
            ok()
        }
        r.post("team/{teamId}/shared/document/folder") { call ->
            // The team's shared documents folder.
            folder(admin(call.account, call.param("teamId")), "Team Documents")
            ok()
        }
    }

    companion object {
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
