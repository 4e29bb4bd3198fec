/*
 * Builds an explicit Intent that opens CreateTeamActivity from any Context.
 */
package app.teams2

import android.content.Context
import android.content.Intent
import com.meltadex.app.screen_main.fragment.experiment.teams.creation.CreateTeamActivity

fun Context.createTeamIntent() = Intent(this, CreateTeamActivity::class.java)
