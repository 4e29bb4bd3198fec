package app.team.invite

import android.content.Context
import android.content.Intent
import com.meltadex.app.screen_main.fragment.experiment.teams.invite_members.InviteMembersActivity

/**
 * Opens the invite-members screen for a team; the screen reads the id under TEAM_ID_KEY.
 */
object InviteMembersNavigation {
    fun createIntent(context: Context, teamId: String): Intent =
        Intent(context, InviteMembersActivity::class.java).putExtra("TEAM_ID_KEY", teamId)
}
