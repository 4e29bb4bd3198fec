/*
 * Asks whether to join a named team in a cancellable yes/no dialog and returns the chosen button
 * as LiveData, using the host's show and fm.
 */
package team

import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2
import com.meltadex.android.R

private const val JOIN_TEAM_DIALOG = "join_team_dialog"

interface JoinTeamDialog : DialogShower {

    fun joinTeamDialogResult(name: String): LiveData<DialogButton> =
        observeButtonResult(JOIN_TEAM_DIALOG).also {
            show(
                DialogConfig.AlertConfig(
                    title = Text2.StringRes(R.string.teams),
                    message = Text2.FormatRes(R.string.team_would_you_like_join_team, name),
                    requestKey = JOIN_TEAM_DIALOG,
                    positiveBtnText = R.string.yes,
                    negativeBtnText = R.string.no,
                    isCancellable = true
                ),
                fm
            )
        }

}
