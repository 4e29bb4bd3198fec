/*
 * Builds the Intent that opens InviteStepsActivity for a group, passing the GroupWithInvites as an
 * extra under GROUP_WITH_INVITE_KEY.
 */
package group.invites

import android.content.Context
import android.content.Intent
import com.meltadex.app.network.body.GroupWithInvites
import com.meltadex.app.screen_main.fragment.document_groups_mvvm.group_details.setUp_dg_invite.InviteStepsActivity

fun createIntent(context: Context, group: GroupWithInvites): Intent {
    val intent = Intent(context, InviteStepsActivity::class.java)
    intent.putExtra("GROUP_WITH_INVITE_KEY", group)
    return intent
}
