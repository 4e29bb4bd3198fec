/*
 * Parcelable bundle naming a group, its invite and one invite step, together with an Action and an
 * isReplace flag.
 */
package app.invite.steps2

import android.os.Parcelable
import com.meltadex.network.responses.d_groups.Action
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdateInviteDTO(
        val groupId: String,
        val groupInviteId: String,
        val inviteStepId: String,
        val action: Action,
        val isReplace: Boolean
) : Parcelable
