/*
 * Builds the Intent that opens SelectActionsActivityMVVM with the given StepActionsDto attached as
 * an extra; the opened screen must read it back under the same key.
 */
package app.valmelix.select

import android.content.Context
import android.content.Intent
import com.meltadex.app.screen_main.fragment.document_groups_mvvm.group_details.setUp_dg_invite.select_actions.SelectActionsActivityMVVM
import app.invite.steps2.StepActionsDto

fun createIntent(
    context: Context,
    actionDto: StepActionsDto
): Intent {
    return Intent(context, SelectActionsActivityMVVM::class.java).apply {
        putExtra("ACTION_DTO_KEY", actionDto)
    }
}
