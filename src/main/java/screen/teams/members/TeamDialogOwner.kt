/*
 * Shows the three team confirmation alerts: leave the team, delete it, and remove a member. Each
 * method registers an observer under a key and shows the alert with the same key as requestKey. It
 * then returns the observer's LiveData, through which the caller gets the clicked button.
 */
package screen.teams.members

import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2 as Text
import com.meltadex.android.R

interface TeamDialogOwner : DialogShower {

    /**
     * Leaving the team uses its own title and its own yes text, with a plain no as the other
     * button.
     */
    fun showLeaveTeamDialog(): LiveData<DialogButton> {
        val resultLiveData = observeButtonResult("leave_team_dialog")

        show(DialogConfig.AlertConfig(
                title = Text.StringRes(R.string.team_would_you_like_leave_team_title),
                message = Text.StringRes(R.string.team_would_you_like_leave_team),
                positiveBtnText = R.string.team_would_you_like_leave_team_yes,
                negativeBtnText = R.string.no,
                requestKey = "leave_team_dialog"
        ), fm)

        return resultLiveData
    }

    /**
     * Deleting a team uses the close-team message and confirm text, with a no button.
     */
    fun showDeleteTeamDialog(): LiveData<DialogButton> {
        val resultLiveData = observeButtonResult("delete_team_dialog")

        show(DialogConfig.AlertConfig(
                title = Text.StringRes(R.string.delete_team),
                message = Text.StringRes(R.string.team_would_you_like_close_team),
                positiveBtnText = R.string.team_would_you_like_close_team_yes,
                negativeBtnText = R.string.no,
                requestKey = "delete_team_dialog"
        ), fm)

        return resultLiveData
    }

    /**
     * The removal alert is titled with the generic teams string and answers yes or no. Its message
     * carries nothing about which member is being removed.
     */
    fun showMemberRemovalDialog(): LiveData<DialogButton> {
        val resultLiveData = observeButtonResult("member_removal_dialog")

        show(DialogConfig.AlertConfig(
                title = Text.StringRes(R.string.teams),
                message = Text.StringRes(R.string.team_would_you_like_remove_user_team),
                positiveBtnText = R.string.yes,
                negativeBtnText = R.string.no,
                requestKey = "member_removal_dialog"
        ), fm)

        return resultLiveData
    }
}
