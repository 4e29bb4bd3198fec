/*
 * Rows of the team members list: an editable email entry or the add-email row.
 */
package app.teams2

sealed class TeamListItem {
    data class TeamMemberEmail(
        val email: String = ""
    ) : TeamListItem()

    object AddEmailItem : TeamListItem()
}
