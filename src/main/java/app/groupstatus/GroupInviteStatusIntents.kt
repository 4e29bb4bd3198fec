/*
 * Builds the intent that opens GroupInviteStatusActivity, with the given group and its invites
 * stored as an extra under "GROUP_KEY".
 */
package app.groupstatus

import android.content.Context
import android.content.Intent
import com.meltadex.app.network.body.GroupWithInvites
import com.meltadex.app.screen_main.fragment.document_groups_mvvm.group_details.invite_status_of_group.GroupInviteStatusActivity

internal object GroupInviteStatusIntents {

    @JvmStatic
    fun createIntent(context: Context, invites: GroupWithInvites): Intent {
        val intent = Intent(context, GroupInviteStatusActivity::class.java)
        // The receiving screen has to read the extra back with this exact key.
        intent.putExtra("GROUP_KEY",invites)
        return intent
    }

}
