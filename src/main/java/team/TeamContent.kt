/*
 * Holds one team's id, name and creation time for the teams list.
 */
package team

data class TeamContent(val id: String, val name: String, val created: Long)
