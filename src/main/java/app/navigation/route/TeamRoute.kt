/*
 * An open route that carries a team id; its nested InviteTeamMembers is a separate Route with its
 * own teamId and is not a TeamRoute.
 */
package app.navigation.route

import app.route2.Route

open class TeamRoute(val teamId: String) : Route {
    data class InviteTeamMembers(val teamId: String) : Route
}
