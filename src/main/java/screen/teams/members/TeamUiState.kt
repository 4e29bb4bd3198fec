/*
 * Immutable snapshot of the team screen, rebuilt whole by the view model on each load.
 */
package screen.teams.members

import com.meltadex.network.responses.teams.MemberItem

internal data class TeamUiState(
    val teamId: String,
    val docsForTeamEnabled: Boolean,
    val teamDocumentsFolderExists: Boolean,
    val isCurrentUserAdmin: Boolean,
    val teamName: String,
    val members: List<MemberItem>
)
